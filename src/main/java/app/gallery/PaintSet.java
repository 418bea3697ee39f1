/*
 * Holds two paints and a Path that starts empty. One paint draws black 8-pixel strokes and the
 * other fills in gray.
 */
package app.gallery;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class PaintSet {

    public Paint strokePaint;
    public Paint fillPaint;
    public Path path;

    public PaintSet() {
        this.strokePaint = new Paint();
        this.fillPaint = new Paint();
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStrokeWidth(8.0f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setColor(Color.GRAY);
        this.fillPaint.setStrokeWidth(8.0f);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }

}
