package app.gallery.blur;

import android.content.Context;

/**
 * Adds a listener, and a flag for a gesture that waits while a finger is at the screen edge, to
 * the two-finger tracker.
 */
public class TwoFingerGestureDetector extends TwoFingerTracker {

    public final TwoFingerListener listener;
    public boolean atEdge;

    /**
     * Listener that handles no events and always returns false.
     */
    public static class NoOpTwoFingerListener implements TwoFingerListener {
        @Override
        public boolean onTwoFingerEvent(TwoFingerGestureDetector detector) {
            return false;
        }
    }

    public interface TwoFingerListener {
        boolean onTwoFingerEvent(TwoFingerGestureDetector twoFingerGestureDetector);
    }

    public TwoFingerGestureDetector(Context context, TwoFingerListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Recycles both stored event copies and clears both flags, so the next gesture starts fresh.
     */
    public void reset() {
        if (initialEvent != null) {
            initialEvent.recycle();
            initialEvent = null;
        }
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        inProgress = false;
        atEdge = false;
    }
}
