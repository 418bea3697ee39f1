/*
 * Dialog button handler that ends the ShapeBlurActivity it was given, whatever button index it is
 * attached to.
 */
package app.gallery;

import android.content.DialogInterface;

import com.telnonex.photoeditor.pipcamera.ShapeBlurActivity;

public class FinishClickListener implements DialogInterface.OnClickListener {

    public final ShapeBlurActivity activity;

    public FinishClickListener(ShapeBlurActivity shapeBlurActivity) {
        activity = shapeBlurActivity;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }
}
