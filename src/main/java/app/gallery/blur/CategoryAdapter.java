/*
 * Fills the category strip of ShapeBlurActivity from its static categoryIcons array, one button
 * per entry. Binding loads the plain icon and wires a CategoryClickListener. For the current
 * category it then loads the selected icon instead. A click changes the category and rebinds this
 * adapter, so the highlight moves.
 */
package app.gallery.blur;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnonex.photoeditor.pipcamera.R;
import com.telnonex.photoeditor.pipcamera.ShapeBlurActivity;

/**
 * Lists the blur categories as icon buttons. The button whose category matches touchImageView's
 * shapeCategory shows its selected icon.
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    public Context context;
    public RecyclerView recyclerView;

    public CategoryAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the parent for layout params but does not attach, since RecyclerView
        // attaches item views itself.
        return new CategoryHolder(
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.category_blur, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) viewHolder;
        Glide.with(context)
                .load(ShapeBlurActivity.categoryIcons[position])
                .fitCenter()
                .into(categoryHolder.button);

        categoryHolder.button.setOnClickListener(new CategoryClickListener(CategoryAdapter.this, position));

        // Positions run opposite to category indices: position 0 matches category 1, and position
        // 1 matches category 0. The later Glide load into the same button replaces the plain icon
        // request.
        if (ShapeBlurActivity.touchImageView.shapeCategory == 1 - position) {
            Glide.with(context)
                    .load(ShapeBlurActivity.categorySelectedIcons[position])
                    .fitCenter()
                    .into(categoryHolder.button);
        }
    }

    @Override
    public int getItemCount() {
        // categorySelectedIcons must be at least this long, since it is indexed by the same
        // position.
        return ShapeBlurActivity.categoryIcons.length;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        public ImageButton button;

        public CategoryHolder(View view) {
            super(view);
            this.button = view.findViewById(R.id.categoryItem);
        }
    }
}
