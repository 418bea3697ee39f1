/*
 * Click handler for a RecentPhotosFragment thumbnail. It starts Image_Open with the clicked file's
 * path in the "path" extra.
 */
package app.gallery;

import android.content.Intent;
import android.view.View;

import com.telnonex.photoeditor.pipcamera.Image_Open;

public class OpenRecentImageClickListener implements View.OnClickListener {

    public final RecentPhotosFragment.RecentImageAdapter adapter;
    public final int position;

    public OpenRecentImageClickListener(RecentPhotosFragment.RecentImageAdapter imageAdapter, int pos) {
        adapter = imageAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, Image_Open.class);
        // The position indexes files, which onCreateView filled in the same order as paths.
        intent.putExtra("path", adapter.fragment.files[position].toString());
        adapter.context.startActivity(intent);
    }
}
