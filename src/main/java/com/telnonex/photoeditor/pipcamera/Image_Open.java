/*
 * Shows one image whose file path arrives as an intent extra and lets the user share or delete it.
 * The path comes from "imageSaveLocation", from "path", or from both. Share and delete can be
 * triggered from the on-screen layouts or from the options menu. Both entry points act on each
 * path that is non-null. Sharing wraps the file in a FileProvider content URI and opens a chooser.
 * Deleting asks for confirmation in a dialog, then finishes the activity.
 */
package com.telnonex.photoeditor.pipcamera;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import b.t.z;

import java.io.File;

public class Image_Open extends AppCompatActivity  {

    public LinearLayout shareLayout;
    public LinearLayout deleteLayout;
    public ImageView imageView;
    /**
     * Filled from the "imageSaveLocation" extra in onCreate and null when the extra is absent;
     * share and delete act on it only when it is set.
     */
    public String imageSaveLocation;
    /**
     * Filled from the "path" extra; when both extras are present, onCreate shows this one, because
     * its setImageURI call runs last.
     */
    public String imagePath;
    /**
     * The authority of the FileProvider in the manifest, through which the photos are shared.
     */
    public static final String PROVIDER_AUTHORITY = "com.telnonex.photoeditor.pipcamera.provider";

    public class ShareClickListener implements View.OnClickListener {


        public ShareClickListener() {
        }


        public void onClick(View view) {

            if (Image_Open.this.imageSaveLocation !=  null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                File imageFileToShare = new File(Image_Open.this.imageSaveLocation);
                // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
                // outside the roots configured for PROVIDER_AUTHORITY, so saved images must stay
                // inside those roots.
                Uri photoURI = FileProvider.getUriForFile(Image_Open.this, PROVIDER_AUTHORITY, imageFileToShare);
                share.putExtra(Intent.EXTRA_STREAM, photoURI);
                Image_Open.this.startActivity(Intent.createChooser(share, "Share image using"));
            }

            if (Image_Open.this.imagePath !=  null) {

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Image_Open.this, PROVIDER_AUTHORITY, new File(Image_Open.this.imagePath)));
                Image_Open.this.startActivity(Intent.createChooser(share, "Share image using"));

            }

            if (z.f.isLoaded()) {
                z.f.show();
            } else {
                z.a(Image_Open.this);
            }

        }
    }

    /**
     * Opens a confirmation dialog through deleteImage for each non-null path, imagePath first.
     */
    public class DeleteClickListener implements View.OnClickListener {

        public DeleteClickListener() {
        }

        public void onClick(View view) {

            if (Image_Open.this.imagePath != null) {
                Image_Open.this.deleteImage(Image_Open.this.imagePath);
            }
            if (Image_Open.this.imageSaveLocation != null) {
                Image_Open.this.deleteImage(Image_Open.this.imageSaveLocation);
            }

            if (z.f.isLoaded()) {
                z.f.show();
            } else {
                z.a(Image_Open.this);
            }
        }
    }

    /**
     * Builds a modal confirmation dialog for one file. Only the OK button deletes the file.
     */
    public void deleteImage(final String filePath) {

        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.setContentView(R.layout.delete_dialog);
        // A ColorDrawable of 0 is fully transparent, so only the delete_dialog layout's own
        // background is visible.
        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(true);
        TextView txtmsg = (TextView) deleteDialog.findViewById(R.id.txtmsg);
        Button btn_ok = (Button) deleteDialog.findViewById(R.id.btn_ok1);
        Button btn_cancel = (Button) deleteDialog.findViewById(R.id.btn_cancel1);

        // The File serves both for the prompt and for deletion; the prompt shows only the last
        // path segment, so "/pics/photo.jpg" is shown as "photo.jpg".
        final File file = new File(filePath);
        txtmsg.setText("Are you sure you want to remove " + file.getName() + " ?");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Deletion, dismissal and finishing happen only when the file still exists, and
                // finishing keeps the removed image from staying on screen.
                if (file.exists()) {
                    file.delete();
                    deleteDialog.dismiss();
                    Image_Open.this.finish();
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (deleteDialog != null) {
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.show();
    }

    /**
     * Sets up a black action bar with an up arrow, reads both path extras, shows the image and
     * attaches the share and delete listeners.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image__open);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        actionBar.setTitle("Blur Photo");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        this.imageSaveLocation = intent.getStringExtra("imageSaveLocation");
        this.imagePath = intent.getStringExtra("path");
        this.imageView = (ImageView) findViewById(R.id.showimg);

        z.a(Image_Open.this);

        if (this.imageSaveLocation !=  null) {
            this.imageView.setImageURI(Uri.parse(this.imageSaveLocation));
        }
        // When both paths are set, this second call replaces the image set from imageSaveLocation.
        if (this.imagePath !=  null) {
            this.imageView.setImageURI(Uri.parse(this.imagePath));
        }

        this.shareLayout = (LinearLayout) findViewById(R.id.share);
        this.shareLayout.setOnClickListener(new ShareClickListener());
        this.deleteLayout = (LinearLayout) findViewById(R.id.delete);
        this.deleteLayout.setOnClickListener(new DeleteClickListener());
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.open_image, menu);
        return true;
    }


    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The home arrow finishes this activity and starts Output_activity; the delete and share items
     * repeat the on-screen listeners' behaviour.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            startActivity(new Intent(this, Output_activity.class));
        } else if (item.getItemId() == R.id.delete) {
            if (this.imagePath !=  null) {
                deleteImage(this.imagePath);
            }
            if (this.imageSaveLocation !=  null) {
                deleteImage(this.imageSaveLocation);
            }
        } else if (item.getItemId() == R.id.share) {
            Intent share;
            if (this.imageSaveLocation !=  null) {
                share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, new File(this.imageSaveLocation)));
                startActivity(Intent.createChooser(share, "Share image using"));
            }

            if (this.imagePath !=  null) {

                share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, PROVIDER_AUTHORITY, new File(this.imagePath)));
                startActivity(Intent.createChooser(share, "Share image using"));

            }
        }
        // Every branch, handled or not, ends by returning the superclass result.
        return super.onOptionsItemSelected(item);
    }
}
