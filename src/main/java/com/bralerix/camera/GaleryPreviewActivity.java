/*
 * Displays one image: the launching intent's "image" string extra is parsed as a URI and loaded
 * into an ImageView that becomes the whole content view.
 */
package com.bralerix.camera;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

public class GaleryPreviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setImageURI(Uri.parse(getIntent().getStringExtra("image")));
        setContentView(imageView);
    }
}
