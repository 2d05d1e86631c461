/*
 * Shows a retry button that closes this screen only once the shared connectivity flag in
 * MyApplication reports a connection.
 */
package com.melbera.zigzag.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melbera.zigzag.R;
import com.melbera.zigzag.Utils.MyApplication;

import androidx.appcompat.app.AppCompatActivity;

public class NoInternetActivity extends AppCompatActivity {

    public ImageView retryButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        retryButton = (ImageView) findViewById(R.id.retry);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the flag is still false, a tap does nothing and the screen stays open.
                if (MyApplication.connected) {
                    finish();
                }
            }
        });
    }
}
