/*
 * Tracks a two-finger touch. It keeps copies of the first and latest MotionEvent and derives, for
 * each, the vector from pointer 0 to pointer 1. recordEvent needs initialEvent set and two
 * pointers in both events. TwoFingerGestureDetector adds a listener and a reset that recycles both
 * stored events.
 */
package app.gallery.blur;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoFingerTracker {

    public final Context context;
    public float dx;
    public float dy;
    public final float edgeSlop;
    public float bottomLimit;
    public float rightLimit;
    public boolean inProgress;
    public float pressure;
    public float initialPressure;
    public MotionEvent previousEvent;

    public MotionEvent initialEvent;
    public float initialDx;
    public float initialDy;

    public TwoFingerTracker(Context context) {
        this.context = context;
        this.edgeSlop = (float) ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    // True when either of the first two pointers lies within the edge slop of the screen
    public boolean isEdgeTouch(MotionEvent event) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        this.rightLimit = ((float) displayMetrics.widthPixels) - this.edgeSlop;
        // Limits are in screen pixels. For example, a 1080-pixel-wide display with an edge slop of
        // 24 gives a rightLimit of 1056.
        this.bottomLimit = ((float) displayMetrics.heightPixels) - this.edgeSlop;
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        float offsetX = event.getRawX() - event.getX();
        // Pointer 1 has no raw coordinates, so the first pointer's raw-minus-local offset is added
        // to its local position. With one pointer it is (0, 0), below edgeSlop, so the method
        // returns true.
        float secondX = 1 < event.getPointerCount() ? event.getX(1) + offsetX : 0.0f;
        float offsetY = event.getRawY() - event.getY();
        float secondY = 1 < event.getPointerCount() ? event.getY(1) + offsetY : 0.0f;
        boolean firstAtEdge = rawX < this.edgeSlop || rawY < this.edgeSlop || rawX > this.rightLimit || rawY > this.bottomLimit;
        boolean secondAtEdge = secondX < this.edgeSlop || secondY < this.edgeSlop || secondX > this.rightLimit || secondY > this.bottomLimit;
        return firstAtEdge || secondAtEdge;
    }

    public void recordEvent(MotionEvent event) {
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }
        // The old copy is recycled first. obtain makes a copy because the caller may reuse the
        // event it passes in.
        this.previousEvent = MotionEvent.obtain(event);
        this.pressure = event.getPressure(event.getActionIndex());
        this.initialPressure = this.initialEvent.getPressure(this.initialEvent.getActionIndex());
        this.initialDx = this.initialEvent.getX(1) - this.initialEvent.getX(0);
        this.initialDy = this.initialEvent.getY(1) - this.initialEvent.getY(0);
        // For example, pointers at x 100 and 300 give a dx of 200.
        this.dx = event.getX(1) - event.getX(0);
        this.dy = event.getY(1) - event.getY(0);
    }
}
