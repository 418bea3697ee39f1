/*
 * Dialog button handler that cancels the dialog it is attached to and leaves the ShapeBlurActivity
 * it was built with running.
 */
package app.gallery;

import android.content.DialogInterface;

import com.telnonex.photoeditor.pipcamera.ShapeBlurActivity;

public class CancelClickListener implements DialogInterface.OnClickListener {

    public final ShapeBlurActivity activity;

    public CancelClickListener(ShapeBlurActivity shapeBlurActivity) {
        activity = shapeBlurActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // cancel() also runs any cancel listener set on the dialog, which dismiss() would not.
        dialog.cancel();
    }
}
