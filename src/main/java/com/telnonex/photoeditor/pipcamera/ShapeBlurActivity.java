package com.telnonex.photoeditor.pipcamera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.CancelClickListener;
import app.gallery.FinishClickListener;
import app.gallery.MediaScanClient;
import app.gallery.blur.CategoryAdapter;
import app.gallery.blur.ShapeAdapter;

import com.telnonex.photoeditor.pipcamera.adapter.TouchImageViewIqbal1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The shape-blur editor. Opens the photo given as the intent's data, blurs it, and lets the user
 * place a shape through which the sharp photo shows; Save writes the result into the "DSLR Blur"
 * folder. Its parts read the editor's state through these static fields.
 */
public class ShapeBlurActivity extends AppCompatActivity {

    /**
     * These fields are static, so they hold the most recently created editor's state, and opening
     * a second editor overwrites the first's.
     */
    public static TouchImageViewIqbal1 touchImageView;
    /**
     * Row index into shapeResources, shapeThumbnails and outlineResources; onCreate resets it to 0
     * on every open.
     */
    public static int selectedCategory;
    // Position p of the category list shows category 1 - p, so the icons are in reverse order.
    public static int[] categoryIcons = {R.drawable.cat_angular, R.drawable.cat_round};
    public static int[] categorySelectedIcons = {R.drawable.cat_angular_selected, R.drawable.cat_round_selected};
    // One row per category: the mask images, their thumbnails and their SVG outlines.
    public static int[][] shapeResources = {
            {R.drawable.mask_circle, R.drawable.mask_square}, {R.drawable.mask_triangle, R.drawable.mask_diamond}};
    /**
     * Same layout as shapeResources: one [category][position] picks a shape's mask, thumbnail and
     * outline together, so rows and columns must stay aligned across all three.
     */
    public static int[][] shapeThumbnails = {
            {R.drawable.thumb_circle, R.drawable.thumb_square}, {R.drawable.thumb_triangle, R.drawable.thumb_diamond}};
    public static int[][] outlineResources = {{R.raw.b_7, R.raw.b_8}, {R.raw.b_9, R.raw.b_10}};
    public static RecyclerView shapeList;
    public static ShapeAdapter shapeAdapter;
    public static CheckBox shapeToggle;
    // currentBitmap is the photo and defaultBitmap the photo blurred; primaryBitmap and
    // secondaryBitmap pair them with the view's primaryShader and secondaryShader.
    public static Bitmap currentBitmap;
    public static Bitmap defaultBitmap;
    public static Bitmap primaryBitmap;
    public static Bitmap secondaryBitmap;
    /**
     * Photo size in pixels; maskBitmap is made this size so it lines up pixel for pixel with both
     * photo bitmaps.
     */
    public static int imageWidth;
    public static int imageHeight;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_blur);

        // A Uri the resolver can't open throws an IOException and ends up on the same path as an
        // undecodable photo.
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            currentBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            currentBitmap = null;
        }
        // decodeStream returns null for data it can't decode; finishing and returning keeps the
        // rest of onCreate from using a null bitmap.
        if (currentBitmap == null) {
            Toast.makeText(this, "This photo can't be opened", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        selectedCategory = 0;
        imageWidth = currentBitmap.getWidth();
        imageHeight = currentBitmap.getHeight();
        touchImageView = (TouchImageViewIqbal1) findViewById(R.id.touchImageView);
        // The radius comes from the view, so this must follow findViewById; the blurred copy is
        // computed once, here.
        defaultBitmap = blur(currentBitmap, touchImageView.blurRadius);
        // Sharp is primary and blurred is secondary until a tap swaps them.
        primaryBitmap = currentBitmap;
        secondaryBitmap = defaultBitmap;

        // Everything onDraw reads is set before the view first draws.
        shapeToggle = (CheckBox) findViewById(R.id.shapeToggle);
        // CLAMP repeats the edge pixels wherever the shader is sampled outside the photo.
        touchImageView.primaryShader = new BitmapShader(currentBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        touchImageView.secondaryShader = new BitmapShader(defaultBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        touchImageView.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        touchImageView.maskPaint.setShader(touchImageView.primaryShader);
        touchImageView.outputCanvas = new Canvas();
        // ALPHA_8 keeps only coverage, one byte per pixel: a 4000 × 3000 photo needs 12,000,000
        // bytes.
        touchImageView.maskBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ALPHA_8);
        touchImageView.shapeCanvas = new Canvas(touchImageView.maskBitmap);
        // The starting shape is the first one, whose outline is the view's starting outlineRes;
        // it stays off screen and unselected (selectedShapePosition -1) until a shape is tapped.
        touchImageView.scaledBitmap = BitmapFactory.decodeResource(getResources(), shapeResources[0][0]);
        // A mutable ALPHA_8 copy, so scaledBitmap itself stays as decoded.
        touchImageView.sourceBitmap = touchImageView.scaledBitmap.copy(Bitmap.Config.ALPHA_8, true);
        // The shape starts at the mask image's own width in pixels.
        touchImageView.zoomSize = touchImageView.scaledBitmap.getWidth();
        touchImageView.selectedShapePosition = -1;
        touchImageView.setImageBitmap(currentBitmap);
        // The view fits the photo when it is measured; baseScale is image pixels per view pixel.
        touchImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Runs on every layout pass, so baseScale follows each new fit: a 1000 px wide
                // photo fitted into 500 px gives MSCALE_X 0.5 and baseScale 2.
                touchImageView.baseScale = 1.0f / touchImageView.matrixValues[Matrix.MSCALE_X];
            }
        });

        RecyclerView categoryList = (RecyclerView) findViewById(R.id.categoryList);
        categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryList.setAdapter(new CategoryAdapter(this, categoryList));
        shapeList = (RecyclerView) findViewById(R.id.shapeList);
        shapeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shapeAdapter = new ShapeAdapter(this, shapeList);
        shapeList.setAdapter(shapeAdapter);

        shapeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // onDraw reads the box only while drawing, so a change shows only after this
                // redraw.
                touchImageView.invalidate();
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Writes the view's output into the "DSLR Blur" folder, has the media scanner index it and
     * opens it in Image_Open.
     */
    public void save() {
        // File joins even a child with a leading slash under the storage root; if mkdirs fails,
        // the stream below throws and the toast is shown.
        File folder = new File(Environment.getExternalStorageDirectory(), "/DSLR Blur");
        folder.mkdirs();
        // The millisecond timestamp makes each save a new file rather than replacing an earlier
        // one.
        File file = new File(folder, "Blur_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG has no alpha channel, so the output is written fully opaque.
            touchImageView.outputBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Toast.makeText(this, "The photo could not be saved", Toast.LENGTH_SHORT).show();
            // Returns before scanning or opening, so Image_Open never starts on a failed write.
            return;
        }
        MediaScanClient scanClient = new MediaScanClient(file.getAbsolutePath());
        scanClient.scanner = new MediaScannerConnection(this, scanClient);
        // connect is asynchronous, so Image_Open can start before the scanner has seen the file.
        scanClient.scanner.connect();

        Intent intent = new Intent(this, Image_Open.class);
        // Image_Open also accepts "path", the key the gallery sends.
        intent.putExtra("imageSaveLocation", file.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * Back never finishes on its own; only Leave does, and Stay just closes the dialog.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Leave the editor? Unsaved changes are lost.")
                .setPositiveButton("Leave", new FinishClickListener(this))
                .setNegativeButton("Stay", new CancelClickListener(this))
                .show();
    }

    /**
     * Box-blurs the photo's pixels: each channel is averaged over the (2 × radius + 1) square
     * around a pixel, rows first and then columns, with the edge pixels repeated past the edges.
     */
    public static Bitmap blur(Bitmap photo, int radius) {
        // Two one-dimensional passes give the square box up to rounding, at 2 × (2r + 1) reads per
        // pixel instead of (2r + 1)²: radius 5 takes 22 reads, not 121.
        int width = photo.getWidth();
        int height = photo.getHeight();
        int[] pixels = new int[width * height];
        // A second buffer, because writing into the array being read would make later pixels
        // average already blurred ones.
        int[] rows = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        blurLines(pixels, rows, height, width, width, 1, radius);
        blurLines(rows, pixels, width, height, 1, width, radius);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each of lines lines (lineStep apart) of length pixels (step apart) from in to out.
     */
    public static void blurLines(int[] in, int[] out, int lines, int length, int lineStep, int step, int radius) {
        // Clamping the index repeats edge pixels, so each window has exactly count samples: radius
        // 2 at i = 0 reads 0, 0, 0, 1, 2. Radius 0 copies each pixel.
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = i - radius; k <= i + radius; k++) {
                    int pixel = in[start + Math.min(length - 1, Math.max(0, k)) * step];
                    // >>> keeps alpha unsigned; >> would turn an alpha of 0xFF into -1.
                    a += pixel >>> 24;
                    r += (pixel >> 16) & 0xff;
                    g += (pixel >> 8) & 0xff;
                    b += pixel & 0xff;
                }
                // Each sum is at most 255 × count, so every truncated quotient fits its 8 bits and
                // the shifted fields don't overlap; alpha 255 yields a negative int, which is the
                // normal ARGB encoding.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
