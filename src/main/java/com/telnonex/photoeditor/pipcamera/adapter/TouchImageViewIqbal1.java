/*
 * Overlays a movable, resizable and rotatable shape on an image and draws the combined result. On
 * each onDraw it copies a source bitmap from ShapeBlurActivity. Into an ALPHA_8 mask it stamps
 * scaledBitmap at the translation point, turned by currentAngle. It then draws that mask onto the
 * copy with maskPaint, adds an SVG outline when shapeToggle is checked, and paints the result
 * through the image matrix. The touch listener drives three inputs: pinching changes zoomSize and
 * rebuilds scaledBitmap, a two-finger twist updates currentAngle, and a one-finger drag moves
 * translation. onMeasure fits the drawable into the view and stores the matrixValues that onDraw
 * uses to map view points into bitmap pixels. scaledBitmap, sourceBitmap, maskPaint, outputCanvas
 * and shapeCanvas must be non-null before drawing or scaling reaches them.
 */
package com.telnonex.photoeditor.pipcamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.caverock.androidsvg.SVG;

import com.telnonex.photoeditor.pipcamera.R;
import com.telnonex.photoeditor.pipcamera.ShapeBlurActivity;

import app.gallery.blur.TwoFingerGestureDetector;

public class TouchImageViewIqbal1 extends AppCompatImageView {

    public ScaleGestureDetector scaleDetector;
    public Canvas spareCanvas;
    public Paint maskPaint;
    public Shader primaryShader;
    public Shader secondaryShader;

    public float density;
    public int selectedShapePosition;
    public boolean useDefaultSource = true;
    public boolean shapeChosen = false;
    /**
     * Both points start at (-5000, -5000); at that translation the shape lands far outside the
     * bitmap, so none of it shows until translation changes.
     */
    public PointF center = new PointF(-5000.0f, -5000.0f);
    public PointF translation = new PointF(-5000.0f, -5000.0f);
    public int shapeCategory = 0;
    public int blurRadius = 6;
    public float currentAngle = 0.0f;
    /**
     * onMeasure recomputes the fit matrix only while this equals 1; it also scales displayWidth
     * and displayHeight when clamping.
     */
    public float currentZoom = 1.0f;
    public int lastSize;
    public Context context;
    public TwoFingerGestureDetector rotationDetector;
    /**
     * Factor applied to zoomSize in bitmap coordinates; onDraw uses it to size both the stamped
     * shape and the outline.
     */
    public float baseScale;
    /**
     * Raw resource rendered by createOutlineBitmap as the shape outline.
     */
    public int outlineRes = R.raw.b_7;
    /**
     * Side length in pixels of the square scaledBitmap, kept within 100 to 1200 by onScale. It
     * starts at 0, so the first pinch yields 100.
     */
    public int zoomSize;
    public Bitmap sourceBitmap;
    /**
     * Snapshot of imageMatrix taken at the end of onMeasure. onDraw reads MTRANS and MSCALE from
     * it to convert translation from view coordinates into bitmap coordinates.
     */
    public float[] matrixValues;
    public Matrix imageMatrix;
    public int viewWidth;
    public int viewHeight;
    public float displayWidth;
    public float displayHeight;
    public PointF lastTouchPoint;


    public TouchImageViewIqbal1(Context context) {
        super(context);
        init(context);
        setDrawingCacheEnabled(true);
    }

    public TouchImageViewIqbal1(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setDrawingCacheEnabled(true);
    }

    public final void init(Context context) {

        super.setClickable(true);
        this.context = context;

        density = context.getResources().getDisplayMetrics().density;
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.rotationDetector = new TwoFingerGestureDetector(context, new RotationListener());

        imageMatrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new TouchListener());
    }

    /**
     * Returns the shift to add to an offset so that an image smaller than the view stays inside it
     * and a larger one still covers it. For example, a view of 1000 with an image of 800 allows
     * offsets in 0..200, so offset -50 returns 50. A view of 1000 with an image of 1200 allows
     * -200..0, so offset 30 returns -30.
     */
    public float clampOffset(float delta, float viewSize, float imageSize) {
        float minDelta;
        float maxDelta;
        if (imageSize <= viewSize) {
            minDelta = 0;
            maxDelta = viewSize - imageSize;
        } else {
            minDelta = viewSize - imageSize;
            maxDelta = 0;
        }

        if (delta < minDelta) {
            return -delta + minDelta;
        } else if (delta > maxDelta) {
            return -delta + maxDelta;
        }
        return 0;
    }

    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (ShapeBlurActivity.currentBitmap != null) {

            try {

                // A fresh mutable ARGB_8888 copy is made on every frame, so drawing never changes
                // the shared bitmaps in ShapeBlurActivity.
                if (useDefaultSource) {
                    this.outputBitmap = ShapeBlurActivity.defaultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                } else {
                    this.outputBitmap = ShapeBlurActivity.currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                outputCanvas.setBitmap(this.outputBitmap);
                // The mask uses the static image size, so it lines up pixel for pixel with the
                // copy drawn onto at (0, 0).
                this.maskBitmap = Bitmap.createBitmap(ShapeBlurActivity.imageWidth, ShapeBlurActivity.imageHeight, Bitmap.Config.ALPHA_8);
                shapeCanvas.setBitmap(this.maskBitmap);

            } catch (Exception e) {

            }

            // Scales the shape by baseScale, rotates it about its own centre, then shifts its
            // centre to translation in bitmap space. For example, with translation.x 500, MTRANS_X
            // 100, MSCALE_X 0.5, baseScale 1 and zoomSize 200, the shift is (500-100)/0.5 - 100 =
            // 700, so the shape spans 700..900 and is centred at 800.
            this.drawMatrix = new Matrix();
            this.drawMatrix.setScale(baseScale, this.baseScale);
            drawMatrix.postRotate(this.currentAngle, (baseScale * ((float) zoomSize)) / 2.0f, (baseScale * ((float) zoomSize)) / 2.0f);
            drawMatrix.postTranslate((translation.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X] - ((baseScale * zoomSize) / 2.0f),
                    (translation.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y] - ((baseScale * zoomSize) / 2.0f));

            shapeCanvas.drawBitmap(this.scaledBitmap, this.drawMatrix, null);
            // An ALPHA_8 bitmap drawn with a paint takes its colour or shader from maskPaint, and
            // the mask supplies only the coverage, so maskPaint decides what appears inside the
            // shape.
            outputCanvas.drawBitmap(this.maskBitmap, 0.0f, 0.0f, this.maskPaint);
        }

        if (ShapeBlurActivity.shapeToggle.isChecked()) {


            try {

                // The outline is rebuilt each frame at zoomSize*baseScale, with the rotation
                // already applied by createOutlineBitmap, so the matrix below only translates it
                // with the same centring as the mask.
                shapeBitmap = createOutlineBitmap(this.outlineRes, (int) (zoomSize * baseScale));

                if (shapeBitmap == null) {
                    // A null outline ends onDraw early, before the composed bitmap is painted.
                    return;
                }

                this.drawMatrix = new Matrix();
                drawMatrix.postTranslate(
                        (translation.x - matrixValues[Matrix.MTRANS_X]) / matrixValues[Matrix.MSCALE_X] - ((baseScale * zoomSize) / 2.0f),
                        (translation.y - matrixValues[Matrix.MTRANS_Y]) / matrixValues[Matrix.MSCALE_Y] - ((baseScale * zoomSize) / 2.0f));

                outputCanvas.drawBitmap(shapeBitmap, drawMatrix, null);
            } catch (OutOfMemoryError e) {

                // On low memory the rest of the frame is skipped and the masked image is not shown.
                return;
            }
        }

        if (outputBitmap != null){
            // Drawn where super.onDraw put the image; setImageBitmap here would invalidate the view
            // and so redraw it without end.
            canvas.drawBitmap(outputBitmap, getImageMatrix(), null);
        }
    }


    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private ScaleListener() {
        }

        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        public boolean onScale(ScaleGestureDetector detector) {

            // The size is scaled by the pinch factor, so 400 with a factor of 1.1 becomes 440. The
            // cast truncates toward zero.
            zoomSize = (int) (zoomSize * detector.getScaleFactor());
            zoomSize = zoomSize < 100 ? 100 : zoomSize > 1200 ? 1200 : zoomSize;
            // A new scaled copy of sourceBitmap is built on every scale event.
            scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, zoomSize, zoomSize, true);
            return true;
        }
    }

    public class RotationListener extends TwoFingerGestureDetector.NoOpTwoFingerListener {
        private RotationListener() {
        }

        public boolean onTwoFingerEvent(TwoFingerGestureDetector detector) {

            // Subtracts, in degrees, the current finger-vector angle from the initial one. Taking
            // the initial vector as 0° and the current one as 90°, the difference is -90, so
            // currentAngle rises by 90.
            currentAngle -= (float) (((Math.atan2(detector.initialDy, detector.initialDx) - Math.atan2(detector.dy, detector.dx)) * 180.0d) / Math.PI);
            return true;
        }
    }


    public Canvas outputCanvas;
    public Bitmap scaledBitmap;
    public Canvas shapeCanvas;
    public Matrix drawMatrix;
    public Bitmap shapeBitmap;
    public Bitmap maskBitmap;


    public Bitmap outputBitmap;

    public class TouchListener implements OnTouchListener {
        public TouchListener() {

        }

        public boolean onTouch(View v, MotionEvent event) {

            int pointerCount = event.getPointerCount();

            TouchImageViewIqbal1.this.scaleDetector.onTouchEvent(event);

            // Feed the event to the rotation detector
            TwoFingerGestureDetector detector = TouchImageViewIqbal1.this.rotationDetector;
            // The mask keeps only the action code and drops the pointer index bits, so
            // ACTION_POINTER_DOWN and ACTION_POINTER_UP match for any finger.
            int action = event.getAction() & 0xff;
            if (detector.inProgress) {
                if (action == MotionEvent.ACTION_MOVE) {
                    detector.recordEvent(event);
                    // When the listener accepts the move, the current event replaces the baseline.
                    // The next move then adds only the extra rotation instead of adding the total
                    // again.
                    if (detector.pressure / detector.initialPressure > 0.0f && detector.listener.onTwoFingerEvent(detector)) {
                        detector.initialEvent.recycle();
                        detector.initialEvent = MotionEvent.obtain(event);
                    }
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    detector.reset();
                } else if (action == MotionEvent.ACTION_POINTER_UP) {
                    detector.recordEvent(event);
                    detector.reset();
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                detector.reset();
                detector.initialEvent = MotionEvent.obtain(event);
                detector.recordEvent(event);
                detector.atEdge = detector.isEdgeTouch(event);
                if (!detector.atEdge) {
                    detector.inProgress = true;
                }
            } else if (action == MotionEvent.ACTION_MOVE && detector.atEdge) {
                detector.atEdge = detector.isEdgeTouch(event);
                if (!detector.atEdge) {
                    detector.inProgress = true;
                }
            }

            PointF currentPoint = new PointF(event.getX(), event.getY());

            // With one finger, translation moves by the distance since the previous event. With
            // more fingers the anchor is cleared, so the shape does not jump when a pinch ends.
            if (pointerCount == 1) {


                if (TouchImageViewIqbal1.this.lastTouchPoint != null) {

                    TouchImageViewIqbal1.this.translation.x += (currentPoint.x - lastTouchPoint.x);
                    TouchImageViewIqbal1.this.translation.y += (currentPoint.y - lastTouchPoint.y);
                }
                TouchImageViewIqbal1.this.lastTouchPoint = new PointF(currentPoint.x, currentPoint.y);
            } else {
                TouchImageViewIqbal1.this.lastTouchPoint = null;
            }


            // Lifting the last finger clears the anchor so the next drag starts fresh.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                TouchImageViewIqbal1.this.lastTouchPoint = null;
            }

            // Every touch event triggers a redraw, and each redraw rebuilds the copy and the mask
            // in onDraw.
            TouchImageViewIqbal1.this.invalidate();

            return true;
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        this.viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // lastSize stores only the height. The block runs whenever the width or the height differs
        // from it, and both must be nonzero.
        if ((lastSize != viewWidth || lastSize != viewHeight) && viewWidth != 0 && viewHeight != 0) {

            lastSize = viewHeight;

            if (currentZoom == 1) {

                Drawable drawable = getDrawable();
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    return;
                }

                int width = drawable.getIntrinsicWidth();
                int height = drawable.getIntrinsicHeight();

                // Fits the drawable whole and centres it. For example, a 1080x1920 view and a
                // 2000x1000 image give scale 0.54, offsetX 0 and offsetY (1920-540)/2 = 690, so
                // the displayed size is 1080x540.
                float sx = ((float) viewWidth / (float) width);
                float sy = ((float) viewHeight / (float) height);
                float scale = Math.min(sx, sy);

                imageMatrix.setScale(scale, scale);
                float offsetY = (viewHeight - (height * scale)) / 2;
                float offsetX = (viewWidth - (width * scale)) / 2;

                imageMatrix.postTranslate(offsetX, offsetY);
                displayWidth = viewWidth - (2 * offsetX);
                displayHeight = viewHeight - (2 * offsetY);
                center = new PointF(viewWidth / 2, viewHeight / 2);
                setImageMatrix(imageMatrix);
            }


            // Clamps the translation with clampOffset, then snapshots the values again, so
            // matrixValues holds the final matrix for onDraw.
            imageMatrix.getValues(matrixValues);
            float transX = matrixValues[Matrix.MTRANS_X];
            float transY = matrixValues[Matrix.MTRANS_Y];
            float deltaX = clampOffset(transX, viewWidth, (displayWidth * currentZoom));
            float deltaY = clampOffset(transY, viewHeight, (displayHeight * currentZoom));
            if (deltaX != 0 || deltaY != 0) {
                imageMatrix.postTranslate(deltaX, deltaY);
            }
            imageMatrix.getValues(matrixValues);

        }

    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Renders the SVG raw resource onto a square bitmap whose side is gridLength times density.
     * The scale works out to gridLength/370, and the rotation pivot to gridLength/2. For example,
     * gridLength 200 with density 2 gives a 400 px bitmap, a scale of about 0.54 and a pivot at
     * (100, 100).
     */
    public Bitmap createOutlineBitmap(int rawOutlineRes, int gridLength) {


        try {

            int outlineLength = (int) (((float) gridLength) * this.density);
            SVG outlineSvg = SVG.getFromResource(context, rawOutlineRes);

            Bitmap outlineBitmap = Bitmap.createBitmap(outlineLength, outlineLength, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(outlineBitmap);

            canvas.save();
            canvas.rotate(this.currentAngle, (((float) outlineLength) / 2) / this.density, (((float) outlineLength) / 2) / this.density);
            canvas.scale(((float) outlineLength) / (this.density * 370), ((float) outlineLength) / (this.density * 370));
            outlineSvg.renderToCanvas(canvas);
            canvas.restore();

            return outlineBitmap;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (Exception e2) {
            return null;
        }
    }
}
