/*
 * Checks the path from the camera's gallery button to the trim screen. A content provider
 * registered under the media authority stands in for the device's videos. The chosen sound set on
 * the camera must travel through the gallery into the intent for `Mp3Activity`.
 */
package com.melbera.zigzag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.melbera.zigzag.Activity.CameraPreviewActivity;
import com.melbera.zigzag.Activity.GallaryActivity;
import com.melbera.zigzag.Activity.Mp3Activity;

import app.util.AppHelper;
import model.AudioModel;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryJobTest extends ServerTest {

    /** The device's video store, with two clips. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores the projection, selection and order it is given and always returns
            // the same two rows, id 2 then id 1.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA});
            cursor.addRow(new Object[]{2, "/sdcard/DCIM/new.mp4"});
            cursor.addRow(new Object[]{1, "/sdcard/DCIM/old.mp4"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aVideoPickedFromTheGalleryGoesToTheTrimScreenWithTheChosenSound() {
        // The provider must be registered before the gallery is built, or the grid's query would
        // find nothing.
        Robolectric.setupContentProvider(Videos.class, MediaStore.AUTHORITY);
        AudioModel sound = new AudioModel();
        sound.audioName = "Low Hum";
        // `audioSelected` is static, so it is reset here so that no earlier test's sound choice
        // carries over.
        AppHelper.audioSelected = false;
        CameraPreviewActivity camera = CameraJobTest.open(new Intent());
        camera.audioModel = sound;
        camera.galleryButton.performClick();
        Intent toGallery = shadowOf(camera).getNextStartedActivity();
        assertEquals(GallaryActivity.class.getName(), toGallery.getComponent().getClassName());

        GallaryActivity gallery = Robolectric.buildActivity(GallaryActivity.class, toGallery).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second row the provider returns, so the picked file must be
        // `/sdcard/DCIM/old.mp4`.
        grid.performItemClick(null, 1, 1);
        Intent toTrim = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Mp3Activity.class.getName(), toTrim.getComponent().getClassName());
        assertEquals("/sdcard/DCIM/old.mp4", toTrim.getStringExtra("videofilename"));
        assertEquals("Low Hum", ((AudioModel) toTrim.getSerializableExtra("audioModel")).audioName);
    }
}
