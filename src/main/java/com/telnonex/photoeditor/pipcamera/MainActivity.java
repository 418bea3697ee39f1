package com.telnonex.photoeditor.pipcamera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen: picks a photo and opens it in ShapeBlurActivity, or opens the gallery of saved
 * photos, Output_activity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that onActivityResult checks, so results of other requests are ignored.
     */
    public static final int PICK_PHOTO = 1;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_shape_blur).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_PHOTO);
            }
        });
        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Output_activity.class));
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a null Intent or another request code starts nothing.
        super.onActivityResult(requestCode, resultCode, data);
        // The picked photo's Uri becomes the editor's intent data.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            startActivity(new Intent(this, ShapeBlurActivity.class).setData(data.getData()));
        }
    }
}
