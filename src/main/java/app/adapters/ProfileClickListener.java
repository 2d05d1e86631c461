/*
 * Opens the single-video player for one profile row, passing the adapter's whole video list and
 * the row's index, so the player gets the full list and where to start.
 */
package app.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melbera.zigzag.Activity.singlePlayVideoActivity;

public class ProfileClickListener implements View.OnClickListener {

    public final ProfileAdapter adapter;
    public final int position;

    public ProfileClickListener(ProfileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent go = new Intent(adapter.context, singlePlayVideoActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("ArrayList", adapter.videos);
        go.putExtras(args);
        // The index is sent as a string, so position 3 arrives as "3".
        go.putExtra("Position", String.valueOf(position));
        adapter.context.startActivity(go);
    }
}
