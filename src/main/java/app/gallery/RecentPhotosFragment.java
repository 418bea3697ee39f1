/*
 * Shows the images in the "DSLR Blur" folder of external storage as a two-column grid, newest
 * first. onCreateView lists the folder into this fragment's files and into the static paths list,
 * both in one sorted order. It then binds paths through a RecentImageAdapter that loads thumbnails
 * with Glide. Each thumbnail gets an OpenRecentImageClickListener, which reads files at the
 * clicked index to open Image_Open.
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
import com.telnonex.photoeditor.pipcamera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class RecentPhotosFragment extends Fragment {

    /**
     * Null until a view is created over an existing folder. Once filled, index i matches index i
     * of paths.
     */
    public File[] files;
    public RecyclerView recyclerView;
    public RecentImageAdapter adapter;
    /**
     * Static, so the list is shared by every instance of this fragment. The latest view creation
     * refills it.
     */
    public static ArrayList<String> paths = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(R.layout.activity_my__creation1, viewGroup, false);
        // Clearing the static list empties it for every adapter holding it, because each adapter
        // keeps a reference to this same list and not a copy.
        paths.clear();
        File file = new File(Environment.getExternalStorageDirectory(), "/DSLR Blur");
        if (file.isDirectory()) {
            this.files = file.listFiles();
            // listFiles gives null when the folder can't be read; the grid then stays empty.
            if (this.files == null) {
                this.files = new File[0];
            }
            // LASTMODIFIED_REVERSE puts the most recently modified file first. For example, times
            // 5, 9 and 7 become 9, 7, 5.
            Arrays.sort(this.files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (int i = 0; i < this.files.length; i++) {
                paths.add(this.files[i].getAbsolutePath());
            }
        }
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // The adapter is built on the static list itself, so later changes to paths reach it once
        // it is notified.
        adapter = new RecentImageAdapter(getActivity(), paths);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        return view;
    }

    public class RecentImageAdapter extends RecyclerView.Adapter {
        public Context context;
        public ArrayList<String> paths;
        // Lets the click listener reach the enclosing fragment's files
        final RecentPhotosFragment fragment = RecentPhotosFragment.this;

        public RecentImageAdapter(FragmentActivity context, ArrayList<String> arrayList) {
            this.context = context;
            this.paths = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new RecentImageHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.galleryitem, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            RecentImageHolder imageHolder = (RecentImageHolder) viewHolder;
            Glide.with(context)
                    .load(paths.get(position))
                    .into(imageHolder.thumbnail);

            // Rebuilt on each bind so that a recycled holder's click targets the position it
            // currently shows.
            imageHolder.thumbnail.setOnClickListener(new OpenRecentImageClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return this.paths.size();
        }

        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        public class RecentImageHolder extends RecyclerView.ViewHolder {

            public ImageView thumbnail;

            public RecentImageHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.thumbnail);
            }
        }
    }
}
