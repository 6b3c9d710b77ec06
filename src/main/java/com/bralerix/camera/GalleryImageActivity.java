/*
 * Shows a grid of photos that the device media store lists under one pictures folder, and opens a
 * preview screen for the tapped one. On creation the activity checks storage permission on Android
 * M and later, and asks for it when it is missing. Once permission is granted, either at once or
 * through the permission callback, it queries the image paths and hands them to a grid adapter
 * that is created once and refreshed on later loads. Tapping a cell passes that item's URI string
 * as the "image" extra to the preview activity.
 */
package com.bralerix.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.bralerix.camera.adapters.ImageGalleryAdapter;

import java.io.File;
import java.util.ArrayList;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class GalleryImageActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * The system passes this code back to onRequestPermissionsResult, so only this activity's
     * storage request starts loading.
     */
    private static final int REQUEST_PERMISSION_GALLERY_CONTENT = 24;
    private static final String TAG = GalleryImageActivity.class.getSimpleName();
    Intent intent = null;
    private Toolbar toolbar;
    private ActionBar actionBar;
    private GridView gridViewGalary;
    private ImageGalleryAdapter adapter;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        gridViewGalary = findViewById(R.id.gridViewGallery);
        gridViewGalary.setOnItemClickListener(this);
        intent = getIntent();
        actionBar.setTitle("Photos");
        // Before M, permissions are granted at install time, so loading starts directly.
        if (isPermissionRequired()) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {
                doIfPermissionAllowed();
            } else {
                // The rationale toast appears only after an earlier denial where the user did not
                // choose "don't ask again"; the request is made either way.
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Storage permission is needed to show photos", Toast.LENGTH_SHORT).show();
                }
                requestPermissions(
                        new String[]{WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_GALLERY_CONTENT);
            }
        } else {
            doIfPermissionAllowed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result array from a cancelled dialog, leaves the grid with no
        // adapter.
        if (requestCode == REQUEST_PERMISSION_GALLERY_CONTENT && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            doIfPermissionAllowed();
        }
    }

    private void doIfPermissionAllowed() {
        ArrayList<Uri> imagesList = getImagesFromGallary();
        // An empty result skips the grid, so the adapter is created only once at least one image
        // is found.
        if (imagesList != null && imagesList.size() > 0) {
            refreshGrid(imagesList);
        }
    }

    private void refreshGrid(ArrayList<Uri> imagesList) {
        // Later loads reuse the adapter, so the grid keeps its wiring and only its data changes.
        if (adapter != null) {
            adapter.setNotifyrequest(imagesList);
        } else {
            adapter = new ImageGalleryAdapter(this, imagesList);
            gridViewGalary.setAdapter(adapter);
        }
    }

    public static boolean isPermissionRequired() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<Uri> getImagesFromGallary() {
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File file = new File(path, "CoolFie");
        Uri.fromFile(file);
        ArrayList<Uri> images = new ArrayList<>();
        Cursor imageCursor = null;
        try {
            String[] columns = {MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.DATE_ADDED,};
            // Only images stored under a "CoolFie" folder
            imageCursor = getApplicationContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Images.Media.DATA + " like ? "
                    , new String[]{"%/CoolFie/%"},
                    null
            );
            while (imageCursor.moveToNext()) {
                // Each DATA value is a file path; Uri.parse on a path with no scheme gives a URI
                // whose toString returns the same path.
                images.add(Uri.parse(imageCursor.getString(imageCursor.getColumnIndex(MediaStore.MediaColumns.DATA))));
            }
        } catch (Exception e) {
            // Any failure during the query shows the exception text and returns the images
            // collected up to that point, which may be none.
            Toast.makeText(this, "Oops  " + e, Toast.LENGTH_SHORT).show();
            return images;
        } finally {
            // The cursor is closed on both the normal path and the exception path.
            if (imageCursor != null && !imageCursor.isClosed()) {
                imageCursor.close();
            }
        }
        return images;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow has an action, but true is returned for every item, so no
        // other handler runs.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_prev, R.anim.slide_out_prev);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back uses the same reverse slide animation as the up arrow.
        finish();
        overridePendingTransition(R.anim.slide_in_prev, R.anim.slide_out_prev);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getApplicationContext(), GaleryPreviewActivity.class);
        // position indexes the adapter's list, which keeps the order of the query results.
        intent.putExtra("image", adapter.getCurrentItem(position).toString());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_next, R.anim.slide_out_next);
    }
}
