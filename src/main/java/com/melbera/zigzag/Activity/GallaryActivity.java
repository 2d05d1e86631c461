/*
 * Shows the device's videos in a grid. onCreate asks MediaStore for each video's id and file path,
 * newest added first. A CursorAdapter shows a Glide thumbnail of each file, and item taps go to
 * GallerySelectItemListener. The cursor stays open for the activity's lifetime and is closed in
 * onDestroy.
 */
package com.melbera.zigzag.Activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melbera.zigzag.R;

import app.feed.GallerySelectItemListener;

import java.io.File;

/**
 * The device's videos, newest first. A tap opens the trim screen with that video and the
 * "audioModel" this screen was given.
 */
public class GallaryActivity extends AppCompatActivity {
    public Cursor cursor;
    public int dataColumnIndex;
    public String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallary);
        // _ID is requested because CursorAdapter needs an _id column; DATA holds the file path.
        cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        GridView grid = findViewById(R.id.gallery_grid);
        // Flags of 0 register no content observer, so videos added while the screen is open do not
        // appear until it is opened again.
        grid.setAdapter(new CursorAdapter(this, cursor, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.gallery_item, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // The column index is looked up on every bind. The item layout's root must be an
                // ImageView for the cast to succeed.
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                Glide.with(context).load(new File(path)).into((ImageView) view);
            }
        });
        grid.setOnItemClickListener(new GallerySelectItemListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null) {
            cursor.close();
        }
    }
}
