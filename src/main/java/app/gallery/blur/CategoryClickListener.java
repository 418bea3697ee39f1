/*
 * When a category button is tapped, switches the active blur category, clears the shape selection
 * and refreshes both the shape list and the category strip.
 */
package app.gallery.blur;

import android.view.View;

import com.telnonex.photoeditor.pipcamera.ShapeBlurActivity;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter categoryAdapter, int pos) {
        adapter = categoryAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        // Categories are listed in reverse order of their index
        ShapeBlurActivity.selectedCategory = 1 - position;
        ShapeBlurActivity.touchImageView.shapeCategory = ShapeBlurActivity.selectedCategory;
        ShapeBlurActivity.shapeAdapter.notifyDataSetChanged();
        // Shows the last shape of the new category. For example, a category with 12 shapes scrolls
        // to position 11.
        ShapeBlurActivity.shapeList.scrollToPosition(ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory].length - 1);
        // -1 matches no position, so ShapeAdapter draws no logo and the next shape tap takes the
        // full setup path.
        ShapeBlurActivity.touchImageView.selectedShapePosition = -1;
        adapter.notifyDataSetChanged();
    }
}
