/*
 * Click handler for a BlurPhotoFragment thumbnail. It opens Image_Open and passes the clicked
 * file's path as the "path" extra.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.telnonex.photoeditor.pipcamera.Image_Open;

public class OpenImageClickListener implements View.OnClickListener {

    public final BlurPhotoFragment.ImageAdapter adapter;
    public final int position;

    public OpenImageClickListener(BlurPhotoFragment.ImageAdapter imageAdapter, int pos) {
        adapter = imageAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, Image_Open.class);
        // Reads the fragment's files rather than the adapter's paths. Both are filled in one
        // sorted order, so the position names the same file.
        intent.putExtra("path", adapter.fragment.files[position].toString());
        adapter.context.startActivity(intent);
    }
}
