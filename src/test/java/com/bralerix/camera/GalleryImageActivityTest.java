/*
 * Robolectric tests for the gallery screen. Images are written into the shadowed MediaStore under
 * chosen folders, and the activity is started from the app's launch intent with or without the
 * storage permission. The tests then check filtering, the preview intent, back and up handling,
 * and the permission-result flow.
 */
package com.bralerix.camera;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inserts a 4x4 PNG whose RELATIVE_PATH is folder, writing real bytes through the returned URI
     * so an ImageView can decode it.
     */
    private void addImage(String folder) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        try (OutputStream out = app.getContentResolver().openOutputStream(
                app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The permission is granted before setup so the activity sees it while starting. The assert
     * proves GalleryImageActivity is the launcher entry.
     */
    private GalleryImageActivity launch(boolean permitted) {
        if (permitted) {
            shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(GalleryImageActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryImageActivity.class, start).setup().get();
    }

    private GridView grid(GalleryImageActivity activity) {
        return activity.findViewById(R.id.gridViewGallery);
    }

    /**
     * Only the image under a CoolFie folder may be listed, so Pictures/Other is dropped. Other
     * tests use Pictures/CoolFie, so the top-level directory does not decide the match.
     */
    @Test
    public void galleryShowsCoolFieImages() throws Exception {
        addImage("DCIM/CoolFie");
        addImage("Pictures/Other");
        GalleryImageActivity activity = launch(true);
        assertEquals("Photos", activity.getActionBar().getTitle());
        GridView grid = grid(activity);
        assertEquals(1, grid.getCount());
        assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());
    }

    @Test
    public void tapOpensPreview() throws Exception {
        addImage("Pictures/CoolFie");
        GalleryImageActivity activity = launch(true);
        // With this on, starting an activity not declared in the manifest throws, so the click
        // also proves the preview is registered.
        shadowOf(app).checkActivities(true);
        grid(activity).performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The extra must be the grid item's string form, which the preview then parses back and
        // must be able to display.
        assertEquals(grid(activity).getItemAtPosition(0).toString(), started.getStringExtra("image"));
        ViewGroup content = Robolectric.buildActivity(GaleryPreviewActivity.class, started).setup().get()
                .findViewById(android.R.id.content);
        assertNotNull(((ImageView) content.getChildAt(0)).getDrawable());
    }

    @Test
    public void backAndUpFinish() {
        GalleryImageActivity activity = launch(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = launch(false);
        ((ViewGroup) activity.findViewById(R.id.toolbar)).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noCoolFieImageLeavesGridEmpty() {
        // With permission but no matching image, no adapter is set and no toast is shown.
        assertNull(grid(launch(true)).getAdapter());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void grantLoadsAndRefreshesGrid() throws Exception {
        addImage("Pictures/CoolFie");
        GalleryImageActivity activity = launch(false);
        GridView grid = grid(activity);
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(WRITE_EXTERNAL_STORAGE, permissions[0]);
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        // A denial leaves the grid without an adapter. The first grant installs one, and a second
        // grant after another insert must keep that same adapter while showing both images.
        activity.onRequestPermissionsResult(requestCode, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(grid.getAdapter());
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(requestCode, permissions, granted);
        Object adapter = grid.getAdapter();
        addImage("Pictures/CoolFie");
        activity.onRequestPermissionsResult(requestCode, permissions, granted);
        assertSame(adapter, grid.getAdapter());
        assertEquals(2, grid.getCount());
    }
}
