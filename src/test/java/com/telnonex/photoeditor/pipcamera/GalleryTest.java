/*
 * Robolectric tests that drive the home screen, the gallery of saved photos, the photo viewer and
 * MagnifiView through real activity lifecycles and read the results back from shadows and views.
 * photo writes real PNG files under external storage with chosen modification times, so the
 * gallery's ordering can be checked. idle drains the main looper so that work posted by setup or
 * by a click has run before the assertions. next takes the next started activity off the shadow's
 * queue and checks its class, so successive calls see successive launches. open and deleteDialog
 * bundle the viewer steps that several tests repeat.
 */
package com.telnonex.photoeditor.pipcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.BlurPhotoFragment;
import app.gallery.RecentPhotosFragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The home screen, the gallery of saved photos, the viewer and MagnifiView. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Application context, used for the package manager and to build the magnifier outside any
     * activity.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /** Writes a small PNG into the named folder on external storage, modified at the given time. */
    static File photo(String folder, String name, long modified) throws IOException {
        // The folder may not exist yet, so its directories are made before the file is opened for
        // writing.
        File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The picture's content does not matter; an 8 × 8 PNG only has to decode, so the
            // viewer ends up with a drawable.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Times are in milliseconds; 2,000,000 is later than 1,000,000, and that is the order the
        // gallery test expects.
        file.setLastModified(modified);
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity, Class<?> expected) {
        // Each call consumes one started intent, so a test that expects two launches has to call
        // this twice.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launcherOpensTheEditorOnAPickedPhotoAndTheGallery() {
        // The launcher entry in the manifest has to resolve to MainActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() carries the activity through create, start and resume, so its buttons are wired
        // before they are clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        main.findViewById(R.id.btn_gallery).performClick();
        next(main, Output_activity.class);

        main.findViewById(R.id.btn_shape_blur).performClick();
        // The pick goes out with startActivityForResult, so it waits in the for-result queue along
        // with its request code.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/1");
        // receiveResult hands the result back under PICK_PHOTO, which MainActivity matches before
        // it forwards the Uri.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked Uri has to arrive unchanged as the editor's intent data.
        assertEquals(picked, next(main, ShapeBlurActivity.class).getData());
    }

    @Test
    public void galleryListsEachFolderNewestFirstAndOpensATappedPhoto() throws IOException {
        // Both files go in "Blur Photo", the first tab's folder, with the second one given the
        // later time.
        File older = photo("Blur Photo", "older.png", 1_000_000L);
        File newer = photo("Blur Photo", "newer.png", 2_000_000L);
        // "DSLR Blur" is missing, so the second tab's grid is empty.
        Output_activity gallery = Robolectric.buildActivity(Output_activity.class, new Intent().putExtra("tab", 1)).setup().get();
        idle();

        TabLayout tabs = gallery.findViewById(R.id.sliding_tabs);
        assertEquals("Blur Image", tabs.getTabAt(0).getText().toString());
        assertEquals("Shape Blur Image", tabs.getTabAt(1).getText().toString());
        // The "tab" extra of 1 selects the second page when the gallery opens.
        assertEquals(1, gallery.viewPager.getCurrentItem());
        assertTrue(Output_activity.statusFlag);

        // The fragment comes from the pager adapter, and its view already exists because setup and
        // idle have run.
        BlurPhotoFragment blurTab = (BlurPhotoFragment) gallery.tabPagerAdapter.getItem(0);
        RecyclerView grid = blurTab.getView().findViewById(R.id.recyclerview);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Newest first: newer (2,000,000 ms) comes before older (1,000,000 ms).
        assertEquals(newer.getAbsolutePath(), blurTab.adapter.paths.get(0));
        assertEquals(older.getAbsolutePath(), blurTab.adapter.paths.get(1));
        RecentPhotosFragment shapeTab = (RecentPhotosFragment) gallery.tabPagerAdapter.getItem(1);
        assertEquals(0, shapeTab.recyclerView.getAdapter().getItemCount());

        // Tapping cell 0, the newest photo, opens the viewer with that file's path in the "path"
        // extra.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(newer.toString(), next(gallery, Image_Open.class).getStringExtra("path"));

        // The back button starts the home screen and also finishes the gallery.
        gallery.btnBack.performClick();
        next(gallery, MainActivity.class);
        assertTrue(gallery.isFinishing());
    }

    /**
     * Both launch extras are used: "imageSaveLocation" comes from the editor's save and "path"
     * from the gallery.
     */
    Image_Open open(String extra, File file) {
        Image_Open viewer = Robolectric.buildActivity(Image_Open.class,
                new Intent().putExtra(extra, file.getAbsolutePath())).setup().get();
        assertNotNull(viewer.imageView.getDrawable());
        return viewer;
    }

    static Uri sharedUri(Activity activity) {
        // Sharing goes through a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void viewerSharesThePhotoAndGoesUpToTheGallery() throws IOException {
        File file = photo("DSLR Blur", "saved.png", 1_000_000L);
        Image_Open saved = open("imageSaveLocation", file);
        saved.shareLayout.performClick();
        Uri uri = sharedUri(saved);
        // The photo is shared as a content Uri under the app's provider authority, not as a file
        // Uri.
        assertEquals("content", uri.getScheme());
        assertEquals("com.telnonex.photoeditor.pipcamera.provider", uri.getAuthority());
        // The share menu item has to give the same Uri as the share button.
        shadowOf(saved).clickMenuItem(R.id.share);
        assertEquals(uri, sharedUri(saved));

        // A viewer opened through the other extra shares the same file, so the Uri must match here
        // too.
        Image_Open listed = open("path", file);
        listed.shareLayout.performClick();
        assertEquals(uri, sharedUri(listed));
        shadowOf(listed).clickMenuItem(R.id.share);
        assertEquals(uri, sharedUri(listed));

        // Up finishes the viewer and opens the gallery.
        shadowOf(listed).clickMenuItem(android.R.id.home);
        assertTrue(listed.isFinishing());
        next(listed, Output_activity.class);
    }

    static Dialog deleteDialog(Runnable ask, String name) {
        // ask performs the click or menu action, and the dialog it raises is then taken as the
        // latest one shown.
        ask.run();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to remove " + name + " ?",
                ((TextView) dialog.findViewById(R.id.txtmsg)).getText().toString());
        return dialog;
    }

    @Test
    public void viewerDeletesOnlyWhenConfirmed() throws IOException {
        File file = photo("Blur Photo", "gone.png", 1_000_000L);
        Image_Open viewer = open("path", file);

        Dialog dialog = deleteDialog(viewer.deleteLayout::performClick, "gone.png");
        // Cancel closes the dialog and leaves the file in place.
        dialog.findViewById(R.id.btn_cancel1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(file.exists());

        // The menu's delete asks the same question as the delete button.
        dialog = deleteDialog(() -> shadowOf(viewer).clickMenuItem(R.id.delete), "gone.png");
        // Confirming removes the file and closes the viewer.
        dialog.findViewById(R.id.btn_ok1).performClick();
        assertFalse(file.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingAFileThatIsAlreadyGoneKeepsTheViewerOpen() throws IOException {
        File file = photo("Blur Photo", "twice.png", 1_000_000L);
        Image_Open viewer = open("path", file);
        Dialog dialog = deleteDialog(viewer.deleteLayout::performClick, "twice.png");
        // The file vanishes while the dialog is still open, so the confirm has nothing to delete.
        file.delete();
        dialog.findViewById(R.id.btn_ok1).performClick();
        assertFalse(viewer.isFinishing());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void magnifierDrawsItsOutlineGrowsForALargeCircleAndFillsWhenShown() {
        // The parent gives the magnifier RelativeLayout params whose width the test can read back.
        RelativeLayout parent = new RelativeLayout(context);
        MagnifiView magnifier = new MagnifiView(context);
        parent.addView(magnifier, new RelativeLayout.LayoutParams(300, 300));
        // layout sets a 300 × 300 size directly, without a measure pass.
        magnifier.layout(0, 0, 300, 300);
        magnifier.setShapeRadiusRatio(200);  // radius 200 x scaleFactor 1 / 2 = 100

        Bitmap drawn = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        magnifier.draw(new Canvas(drawn));
        // Pixel (250, 150) is 100 px to the right of the centre (150, 150), which puts it on the
        // outline of radius 100, drawn opaque black.
        assertEquals(0xFF000000, drawn.getPixel(250, 150));
        // The centre stays transparent while the overlay is hidden.
        assertEquals(0, drawn.getPixel(150, 150));
        // Drawing a circle bigger than 150 px widened the view to 240 px.
        assertEquals(240, magnifier.getLayoutParams().width);

        // Once the overlay is shown, the circle's inside is filled over the same bitmap.
        magnifier.overlayHidden = false;
        magnifier.draw(new Canvas(drawn));
        assertEquals(0xFF888888, drawn.getPixel(150, 150));

        // A circle of 150 px or less leaves the size alone.
        magnifier.getLayoutParams().width = 300;
        // The width is first put back to 300 so that any resize on the next draw would be noticed.
        magnifier.setShapeRadiusRatio(150);
        magnifier.draw(new Canvas(drawn));
        assertEquals(300, magnifier.getLayoutParams().width);
    }
}
