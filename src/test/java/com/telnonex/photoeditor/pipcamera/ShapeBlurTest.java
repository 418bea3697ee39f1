/*
 * Robolectric tests of the shape-blur editor and its touch view, run on a 200 × 300 photo of
 * alternating black and white pixel columns. The stripes make sure the blurred photo differs from
 * the sharp one at every pixel: a box blur of radius 1 averages 0, 255, 0 to 85 or 255, 0, 255 to
 * 170, so sharpAt can tell which of the two reached the output. openEditor starts the activity on
 * that photo and draws one frame. The tests then tap list buttons, send synthetic multi-touch
 * events and read outputBitmap, the static fields and the detector's flags. frame must follow any
 * change before outputBitmap is read, because the output is produced while drawing.
 */
package com.telnonex.photoeditor.pipcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telnonex.photoeditor.pipcamera.adapter.TouchImageViewIqbal1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The shape-blur editor, opened on a photo of one-pixel black and white stripes. */
@RunWith(RobolectricTestRunner.class)
public class ShapeBlurTest {

    ShapeBlurActivity editor;
    TouchImageViewIqbal1 view;
    /**
     * Each event adds 20 ms, so the times in a gesture keep rising across all of a test's events.
     */
    long time;

    @Before
    public void openEditor() throws IOException {
        Bitmap stripes = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 300; y++) {
                // Even columns are black and odd columns white, so neighbouring pixels always
                // differ and every row is the same.
                stripes.setPixel(x, y, x % 2 == 0 ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        // The photo reaches the editor as a file Uri, which it opens through the content resolver.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editor = Robolectric.buildActivity(ShapeBlurActivity.class, new Intent().setData(Uri.fromFile(photo))).setup().get();
        // The editor publishes its view through a static field in onCreate.
        view = ShapeBlurActivity.touchImageView;
        // A first frame builds the output before any test reads it.
        frame();
    }

    /** Lets posted work run, then draws the view once, as a frame on screen would, and returns it. */
    Bitmap frame() {
        GalleryTest.idle();
        // The bitmap takes the view's laid-out size, so the draw covers the whole view.
        Bitmap screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 500 rounds of 10 ms, about five seconds, running posted work each round,
        // and fails if the condition never holds.
        for (int i = 0; i < 500; i++) {
            GalleryTest.idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail();
    }

    static ImageButton button(RecyclerView list, int position) {
        return (ImageButton) list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int centre(ImageButton button) {
        // An icon that is not set yet reads as 0, so waitFor just keeps polling.
        Drawable icon = button.getDrawable();
        if (icon == null) {
            return 0;
        }
        // The icon is drawn at its intrinsic size, and its centre colour is what identifies it.
        Bitmap drawn = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        icon.draw(new Canvas(drawn));
        return drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2);
    }

    void tapShape(int position) {
        button(ShapeBlurActivity.shapeList, position).performClick();
        // The frame after a tap rebuilds the output that sharpAt reads.
        frame();
    }

    /** True when the output at image point (x, y) is the sharp photo rather than the blurred one. */
    boolean sharpAt(int x, int y) {
        int sharp = ShapeBlurActivity.currentBitmap.getPixel(x, y);
        int blurred = ShapeBlurActivity.defaultBitmap.getPixel(x, y);
        // Every test pixel has to differ between the photo and the blur, or the check below could
        // not tell them apart.
        assertNotEquals(sharp, blurred);
        int out = view.outputBitmap.getPixel(x, y);
        // The output may hold only one of the two sources at this point, never a mix.
        assertTrue(out == sharp || out == blurred);
        return out == sharp;
    }

    @Test
    public void categoryButtonsSwitchTheShapesAndShowTheSelectedIcon() throws InterruptedException {
        RecyclerView categories = editor.findViewById(R.id.categoryList);
        button(categories, 0).performClick();
        // Position p shows category 1 − p, so position 0 selects category 1, and the view's
        // shapeCategory follows.
        assertEquals(1, ShapeBlurActivity.selectedCategory);
        assertEquals(1, view.shapeCategory);
        // The selected button takes on one colour and the other button the plain colour; waitFor
        // covers the delay until the icons are swapped.
        waitFor(() -> centre(button(categories, 0)) == 0xFFFF9800 && centre(button(categories, 1)) == 0xFF757575);

        button(categories, 1).performClick();
        // Position 1 maps to category 1 − 1 = 0.
        assertEquals(0, ShapeBlurActivity.selectedCategory);
        waitFor(() -> centre(button(categories, 1)) == 0xFFFF9800 && centre(button(categories, 0)) == 0xFF757575);
    }

    @Test
    public void aTappedShapeIsSharpInsideAndATapAgainSwapsIt() throws InterruptedException {
        // The editor opens on the blurred photo, with no shape chosen yet.
        assertFalse(sharpAt(100, 150));
        // Waits until the shape list's first thumbnail has drawn, so its button exists and can be
        // tapped.
        waitFor(() -> centre(button(ShapeBlurActivity.shapeList, 0)) == 0xFF1565C0);

        tapShape(0);
        // The image centre (100, 150) lies inside the shape, which shows the sharp photo there,
        // while the corner (1, 1) stays blurred.
        assertTrue(sharpAt(100, 150));
        assertFalse(sharpAt(1, 1));
        // The frame shows the output and asks for no other.
        int shown = frame().getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // Only pure black or white can appear, since the screen shows the sharp stripes and not a
        // blurred grey.
        assertTrue(shown == 0xFF000000 || shown == 0xFFFFFFFF);
        assertFalse(view.isDirty());
        // Only the selected shape's button is wrapped in a LayerDrawable.
        assertTrue(button(ShapeBlurActivity.shapeList, 0).getDrawable() instanceof LayerDrawable);
        assertFalse(button(ShapeBlurActivity.shapeList, 1).getDrawable() instanceof LayerDrawable);

        // Tapping the selected shape a second time swaps the sides: blurred inside and sharp
        // outside.
        tapShape(0);
        assertFalse(sharpAt(100, 150));
        assertTrue(sharpAt(1, 1));
    }

    MotionEvent event(int action, float... xy) {
        // xy holds x, y pairs; pointer i gets id i, in the order the pairs are given.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        time += 20;
        // Made at the screen position and moved into the view, as the window hands it on.
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        for (MotionEvent.PointerCoords at : coords) {
            at.x += origin[0];
            at.y += origin[1];
        }
        // Down time 0 and no meta or button state; precision 1, device 0, edge flags 0 and flags
        // 0.
        MotionEvent event = MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        // After the offset, getX and getY are view positions while getRawX and getRawY keep the
        // screen position.
        event.offsetLocation(-origin[0], -origin[1]);
        return event;
    }

    /**
     * The pointer index 1 in the index bits makes these the second finger's down and up.
     */
    static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    /** Two fingers go down at from, move in steps to to (x1, y1, x2, y2 each) and lift. */
    void twoFingers(float[] from, float[] to) {
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        view.dispatchTouchEvent(event(SECOND_DOWN, from));
        for (int step = 1; step <= 10; step++) {
            float[] at = new float[4];
            for (int i = 0; i < 4; i++) {
                // Linear steps from from to to; step 10 lands exactly on to.
                at[i] = from[i] + (to[i] - from[i]) * step / 10;
            }
            view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, at));
        }
        view.dispatchTouchEvent(event(SECOND_UP, to));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, to[0], to[1]));
    }

    @Test
    public void gesturesMoveResizeAndTurnTheShape() {
        // A shape is tapped first so the gestures have something to act on.
        tapShape(0);
        float x = view.translation.x;
        float y = view.translation.y;

        // A pinch resizes the shape, kept between 100 and 1200 px (a pinch spans at least 27 mm).
        float[] near = {70, 120, 250, 120};
        // Each pinch moves the finger span between 180 and 290 px, about 1.6 times; six pinches
        // out and eight pinches in are enough to reach each limit.
        float[] far = {15, 120, 305, 120};
        for (int i = 0; i < 6; i++) {
            twoFingers(near, far);
        }
        assertEquals(1200, view.zoomSize);
        for (int i = 0; i < 8; i++) {
            twoFingers(far, near);
        }
        assertEquals(100, view.zoomSize);

        // One finger drags it; the output follows.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 160, 120));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 200, 125));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 220, 130));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 220, 130));
        assertEquals(x + 60, view.translation.x, 0.01f);
        assertEquals(y + 10, view.translation.y, 0.01f);
        frame();
        // baseScale turns view pixels into image pixels, so the shape's centre moves from image
        // column 100 by 60 × baseScale.
        int centreX = (int) (100 + 60 * view.baseScale);
        assertTrue(sharpAt(centreX, 150 + (int) (10 * view.baseScale)));
        // A point 90 image pixels to the left of the new centre lies outside the 100 px shape, so
        // it stays blurred.
        assertFalse(sharpAt(centreX - 90, 150));

        // Two fingers turning rotate it by the angle they turn through.
        twoFingers(new float[]{100, 120, 220, 120}, new float[]{108, 90, 212, 150});
        // The line between the fingers turns from (120, 0) to (104, 60); atan(60 / 104) is about
        // 30°.
        assertEquals(30, view.currentAngle, 1);
    }

    @Test
    public void aTurnWaitsOnlyWhileAFingerIsAtTheScreenEdge() {
        // x = 2 is next to the screen's left edge, which marks the detector as at the edge.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 2, 120));
        view.dispatchTouchEvent(event(SECOND_DOWN, 2, 120, 200, 120));
        assertTrue(view.rotationDetector.atEdge);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, 120, 200, 60));
        // While a finger is at the edge, turning the pair changes nothing.
        assertEquals(0, view.currentAngle, 0);

        // Moving the first finger in to x = 80 leaves the edge, and the turn starts.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 120, 200, 120));
        assertTrue(view.rotationDetector.inProgress);
        view.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 80, 120, 200, 240));
        // The line goes from (80, 120)–(200, 120), which is flat, to (80, 120)–(200, 240), a
        // vector of (120, 120), so the angle is 45°.
        assertEquals(45, view.currentAngle, 1);
        view.dispatchTouchEvent(event(SECOND_UP, 80, 120, 200, 240));
        view.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 80, 120));

        // The top of the view lies below the action bar, away from the screen's edge.
        view.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 120));
        view.dispatchTouchEvent(event(SECOND_DOWN, 100, 120, 200, 5));
        // y = 5 is a view coordinate, but its raw screen y is lower, so this pair starts a turn at
        // once.
        assertTrue(view.rotationDetector.inProgress);
    }

    @Test
    public void theBorderDrawsTheShapeOutlineOntoTheOutput() {
        tapShape(0);
        // The outline is drawn onto the output, at the edge of the circle.
        int top = 150 - (int) (view.zoomSize * view.baseScale * 181 / 370);
        assertEquals(0xFF000000, view.outputBitmap.getPixel(100, top));
        ShapeBlurActivity.shapeToggle.setChecked(true);
        frame();
        // Checking the toggle invalidates the view, and the next frame redraws the outline in
        // white.
        assertEquals(0xFFFFFFFF, view.outputBitmap.getPixel(100, top));
    }

    @Test
    public void backAsksWhetherToLeave() {
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // "Stay" closes the dialog and leaves the editor open.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        GalleryTest.idle();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GalleryTest.idle();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesTheOutputIntoTheShapeBlurFolderAndOpensIt() {
        tapShape(0);
        editor.findViewById(R.id.save).performClick();
        // Save writes exactly one "Blur_<millis>.jpg" into this folder and passes its absolute
        // path to the viewer as "imageSaveLocation".
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DSLR Blur").listFiles();
        assertEquals(1, saved.length);
        Intent opened = GalleryTest.next(editor, Image_Open.class);
        assertEquals(saved[0].getAbsolutePath(), opened.getStringExtra("imageSaveLocation"));
    }
}
