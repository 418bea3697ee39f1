package app.gallery.blur;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Keeps the first and the latest event of a two-finger gesture, along with the vector between the
 * two pointers in each.
 */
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
        // The edge slop in pixels, already scaled for this device's density.
        this.edgeSlop = (float) ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    // True when either of the first two pointers lies within the edge slop of the screen
    public boolean isEdgeTouch(MotionEvent event) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        this.rightLimit = ((float) displayMetrics.widthPixels) - this.edgeSlop;
        this.bottomLimit = ((float) displayMetrics.heightPixels) - this.edgeSlop;
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        float x = event.getRawX() - event.getX();
        float x2 = 1 < event.getPointerCount() ? event.getX(1) + x : 0.0f;
        float y = event.getRawY() - event.getY();
        float y2 = 1 < event.getPointerCount() ? event.getY(1) + y : 0.0f;
        boolean z = rawX < this.edgeSlop || rawY < this.edgeSlop || rawX > this.rightLimit || rawY > this.bottomLimit;
        boolean z2 = x2 < this.edgeSlop || y2 < this.edgeSlop || x2 > this.rightLimit || y2 > this.bottomLimit;
        return (z && z2) || z || z2;
    }

    /**
     * Requires initialEvent to be set, and both events need at least two pointers, or getX(1) and
     * getY(1) fail.
     */
    public void recordEvent(MotionEvent event) {
        MotionEvent prev = this.initialEvent;
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }
        // A copy is stored because the system may reuse the passed event after dispatch. The
        // previous copy is recycled first.
        this.previousEvent = MotionEvent.obtain(event);
        event.getEventTime();
        prev.getEventTime();
        // Pressure of the pointer that caused the action, for both the current and the initial
        // event.
        this.pressure = event.getPressure(event.getActionIndex());
        this.initialPressure = prev.getPressure(prev.getActionIndex());
        MotionEvent motionEvent1 = this.initialEvent;
        float x = motionEvent1.getX(0);
        float y = motionEvent1.getY(1) - motionEvent1.getY(0);
        // Both vectors are pointer 1 minus pointer 0. For example, fingers at x 100 and 250 give a
        // dx of 150.
        this.initialDx = motionEvent1.getX(1) - x;
        this.initialDy = y;
        float x2 = event.getX(0);
        float y2 = event.getY(1) - event.getY(0);
        this.dx = event.getX(1) - x2;
        this.dy = y2;
    }
}
