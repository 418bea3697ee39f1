/*
 * Handles a tap on a shape button by updating the shared touchImageView of ShapeBlurActivity.
 * Tapping the shape already selected in the same category only toggles between the primary and
 * secondary shader and bitmap. Any other tap selects the new shape. It resets to the primary pair,
 * records the category and position, reloads the shape bitmaps and outline, recenters and
 * unrotates the shape, and redraws.
 */
package app.gallery.blur;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.telnonex.photoeditor.pipcamera.ShapeBlurActivity;

public class ShapeClickListener implements View.OnClickListener {

    public final ShapeAdapter adapter;
    public final int position;

    public ShapeClickListener(ShapeAdapter shapeAdapter, int pos) {
        adapter = shapeAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        ShapeBlurActivity.touchImageView.setImageResource(ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory][position]);
        if (!ShapeBlurActivity.touchImageView.shapeChosen) {
            ShapeBlurActivity.touchImageView.shapeChosen = true;
        }
        // Tapping the already selected shape toggles between the two shaders
        if (ShapeBlurActivity.touchImageView.shapeCategory == ShapeBlurActivity.selectedCategory && ShapeBlurActivity.touchImageView.selectedShapePosition == position) {
            // When useDefaultSource is true the primary pair is showing. The first repeat tap
            // therefore switches to the secondary pair, and the next tap switches back.
            if (ShapeBlurActivity.touchImageView.useDefaultSource) {
                ShapeBlurActivity.touchImageView.maskPaint.setShader(ShapeBlurActivity.touchImageView.secondaryShader);
                ShapeBlurActivity.touchImageView.setImageBitmap(ShapeBlurActivity.secondaryBitmap);
            } else {
                ShapeBlurActivity.touchImageView.maskPaint.setShader(ShapeBlurActivity.touchImageView.primaryShader);
                ShapeBlurActivity.touchImageView.setImageBitmap(ShapeBlurActivity.primaryBitmap);
            }

            ShapeBlurActivity.touchImageView.useDefaultSource = !ShapeBlurActivity.touchImageView.useDefaultSource;
            ShapeBlurActivity.touchImageView.invalidate();
            return;
        }

        ShapeBlurActivity.touchImageView.maskPaint.setShader(ShapeBlurActivity.touchImageView.primaryShader);
        ShapeBlurActivity.touchImageView.setImageBitmap(ShapeBlurActivity.primaryBitmap);

        // A newly selected shape always starts on the primary pair, so the toggle above begins
        // from it.
        ShapeBlurActivity.touchImageView.useDefaultSource = true;
        ShapeBlurActivity.touchImageView.shapeCategory = ShapeBlurActivity.selectedCategory;
        // selectedShapePosition now holds the chosen shape's position. ShapeAdapter compares it
        // with each position to place the logo overlay.
        ShapeBlurActivity.touchImageView.selectedShapePosition = position;


        // Rebinds the list now that selectedShapePosition is set, which moves the logo overlay to
        // this button.
        adapter.notifyDataSetChanged();
        ShapeBlurActivity.touchImageView.translation.set(ShapeBlurActivity.touchImageView.center);
        ShapeBlurActivity.touchImageView.scaledBitmap = BitmapFactory.decodeResource(adapter.context.getResources(), ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory][position]);
        // copy() returns a new mutable bitmap that keeps only the alpha channel, so editing it
        // leaves scaledBitmap unchanged.
        ShapeBlurActivity.touchImageView.sourceBitmap = BitmapFactory.decodeResource(adapter.context.getResources(), ShapeBlurActivity.shapeResources[ShapeBlurActivity.selectedCategory][position]).copy(Bitmap.Config.ALPHA_8, true);
        ShapeBlurActivity.touchImageView.outlineRes = ShapeBlurActivity.outlineResources[ShapeBlurActivity.selectedCategory][position];
        // Starts at the decoded width. For example, a 300-pixel-wide shape gives a zoomSize of
        // 300.
        ShapeBlurActivity.touchImageView.zoomSize = ShapeBlurActivity.touchImageView.scaledBitmap.getWidth();
        ShapeBlurActivity.touchImageView.currentAngle = 0.0f;
        ShapeBlurActivity.touchImageView.shapeCanvas = new Canvas(ShapeBlurActivity.touchImageView.maskBitmap);
        ShapeBlurActivity.touchImageView.invalidate();
    }
}
