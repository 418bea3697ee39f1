/*
 * Draws a circle centred in the view, with its radius taken from radiusRatio times
 * DrawImageView.scaleFactor. Each constructor calls init, which creates the PaintSet whose path
 * and paints onDraw uses. The circle is always stroked, and it is filled as well when
 * overlayHidden is false. When the diameter exceeds 150 px, the view resizes its own layout params
 * so the circle fits.
 */
package com.telnonex.photoeditor.pipcamera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import app.gallery.PaintSet;

public class MagnifiView extends View {
    public PaintSet shape;
    /**
     * Set through setShapeRadiusRatio, and read on every draw; a new value appears only after the
     * view is redrawn.
     */
    public float radiusRatio;
    /**
     * Starts true, so by default only the outline is drawn and the fill paint is skipped.
     */
    public boolean overlayHidden = true;

    public MagnifiView(Context context) {
        super(context);
        init();
    }

    public void init() {
        this.shape = new PaintSet();
    }

    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Before layout the size is 0, and drawing is skipped entirely.
        if (width != 0 && height != 0) {
            float centerX = ((float) width) / 2.0f;
            float centerY = ((float) height) / 2.0f;

            // The radius does not depend on orientation. For example, ratio 100 and scale 2 give
            // radius 100.
            float radius = (this.radiusRatio * DrawImageView.scaleFactor) / 2.0f;

            // Grow the view so that a large circle still fits inside it
            if (((int) radius) * 2 > 150) {

                // The cast requires the parent to be a RelativeLayout. For example, radius 90
                // gives diameter 180, which is over 150, so the view becomes 220 by 220 px.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

                layoutParams.width = (int) (2.0f * radius) + 40;
                layoutParams.height = (int) (2.0f * radius) + 40;
                layoutParams.alignWithParent = true;
                setLayoutParams(layoutParams);
            }

            // Resetting first keeps exactly one circle in the path on each frame.
            this.shape.path.reset();
            this.shape.path.addCircle(centerX, centerY, radius, Path.Direction.CCW);
            canvas.drawPath(this.shape.path, this.shape.strokePaint);

            if (!this.overlayHidden) {
                canvas.drawPath(this.shape.path, this.shape.fillPaint);
            }
        }
    }


    public void setShapeOpacity(float opacity) {

    }

    public void setShapeRadiusRatio(float radius) {
        this.radiusRatio = radius;
    }

    public MagnifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MagnifiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
