package app.gallery;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

/**
 * Bundles a black outline paint 8 px wide, a gray fill paint and an empty path.
 */
public class PaintSet {

    public Paint strokePaint;
    public Paint fillPaint;
    public Path path;

    public PaintSet() {
        this.strokePaint = new Paint();
        this.fillPaint = new Paint();
        new Shader();
        // -16777216 is opaque black (0xFF000000). -7829368 below is Color.GRAY (0xFF888888).
        this.strokePaint.setColor(-16777216);
        this.strokePaint.setStrokeWidth(8.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setColor(-7829368);
        this.fillPaint.setStrokeWidth(8.0f);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }

}
