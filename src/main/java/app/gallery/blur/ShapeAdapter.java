/*
 * Fills the shape list for ShapeBlurActivity.selectedCategory. The list is sized from
 * shapeResources, and each button is drawn from shapeThumbnails. Every button gets a
 * ShapeClickListener. The button at touchImageView's selectedShapePosition also gets the logo
 * layered over its thumbnail, so calling notifyDataSetChanged after a tap moves that mark.
 */
package app.gallery.blur;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnonex.photoeditor.pipcamera.R;
import com.telnonex.photoeditor.pipcamera.ShapeBlurActivity;

public class ShapeAdapter extends RecyclerView.Adapter {
    public Context context;
    public RecyclerView recyclerView;

    public ShapeAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ShapeHolder(
                ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.shape_blur, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ShapeHolder shapeHolder = (ShapeHolder) viewHolder;
        // shapeThumbnails[c] must be at least as long as shapeResources[c], which sets the item
        // count; otherwise this index is out of range.
        Glide.with(context)
                .load(ShapeBlurActivity.shapeThumbnails[ShapeBlurActivity.selectedCategory][position])
                .fitCenter()
                .into(shapeHolder.button);

        shapeHolder.button.setOnClickListener(new ShapeClickListener(ShapeAdapter.this, position));

        // Overlay the logo on the currently selected shape
        if (ShapeBlurActivity.touchImageView.shapeChosen && ShapeBlurActivity.touchImageView.selectedShapePosition == position) {
            // shapeChosen is set on the first shape tap, so no overlay appears until a shape has
            // been chosen.
            Resources resources = context.getResources();
            // LayerDrawable draws its layers in array order, so the logo sits on top of the
            // thumbnail. With -1 set by a category change, no button matches.
            shapeHolder.button.setImageDrawable(
                    new LayerDrawable(new Drawable[]{
                            ResourcesCompat.getDrawable(resources, ShapeBlurActivity.shapeThumbnails[ShapeBlurActivity.selectedCategory][position], null),
                            ResourcesCompat.getDrawable(resources, R.drawable.pip_logo, null)}));
        }
    }

    @Override
    public int getItemCount() {
        // selectedCategory is read at call time, so changing it and then calling
        // notifyDataSetChanged resizes the list.
        return ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory].length;
    }

    public class ShapeHolder extends RecyclerView.ViewHolder {
        public ImageButton button;

        public ShapeHolder(View view) {
            super(view);
            this.button = view.findViewById(R.id.shapeItem);
        }
    }
}
