/*
 * Shows the images in the "Blur Photo" folder of external storage as a two-column grid, newest
 * first. onCreateView lists the folder into files and paths in one sorted order. It then hands
 * paths to an ImageAdapter, which loads each thumbnail with Glide. Each bound thumbnail gets an
 * OpenImageClickListener, which reads files at the same index to open Image_Open. Every view
 * creation also sets Output_activity.statusFlag to true.
 */
package app.gallery;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnonex.photoeditor.pipcamera.Output_activity;
import com.telnonex.photoeditor.pipcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class BlurPhotoFragment extends Fragment {

    /**
     * The adapter is given this same list object, so refilling it here changes what the adapter
     * shows.
     */
    public ArrayList<String> paths = new ArrayList<>();
    public ImageAdapter adapter;
    /**
     * Stays null when the folder is missing. In that case paths is empty, so no click ever indexes
     * it. Otherwise index i here names the same file as index i of paths.
     */
    public File[] files;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        Output_activity.statusFlag = true;

        View view = inflater.inflate(R.layout.activity_my__creation1, container, false);
        // The fields outlive the view, so without this a second onCreateView would append a
        // duplicate of every path.
        paths.clear();

        File file = new File(Environment.getExternalStorageDirectory(), "/Blur Photo");
        if (file.isDirectory()) {
            files = file.listFiles();
            // listFiles gives null when the folder can't be read; the grid then stays empty.
            if (files == null) {
                files = new File[0];
            }
            // Newest first: files modified at times 10, 30 and 20 come out in the order 30, 20,
            // 10.
            Arrays.sort(this.files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int i = 0; i < this.files.length; i++) {
                this.paths.add(this.files[i].getAbsolutePath());
            }
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        adapter = new ImageAdapter(getActivity(), this.paths);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    public class ImageAdapter extends RecyclerView.Adapter {

        public Context context;
        public ArrayList<String> paths;
        // Lets the click listener reach the enclosing fragment's files
        final BlurPhotoFragment fragment = BlurPhotoFragment.this;

        public ImageAdapter(FragmentActivity context, ArrayList<String> arrayList) {
            this.context = context;
            this.paths = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ImageHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.galleryitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ImageHolder imageHolder = (ImageHolder) viewHolder;
            Glide.with(context)
                    .load(paths.get(position))
                    .into(imageHolder.thumbnail);

            // A fresh listener is made on each bind, so a recycled holder opens the item it now
            // shows rather than the one it held before.
            imageHolder.thumbnail.setOnClickListener(new OpenImageClickListener(this, position));

        }

        @Override
        public int getItemCount() {
            return this.paths.size();
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        public class ImageHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public ImageHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.thumbnail);
            }
        }
    }
}
