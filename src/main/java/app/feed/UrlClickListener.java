/*
 * Opens a fixed URL in whatever app handles ACTION_VIEW when the view is clicked.
 */
package app.feed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.melbera.zigzag.Activity.MainActivity;

import java.util.ArrayList;
import java.util.Objects;

public class UrlClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final String url;

    public UrlClickListener(MainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        Activity activity = this.activity;
        String str = this.url;
        ArrayList<String> arrayList = MainActivity.followerIds;
        Objects.requireNonNull(activity);
        // Uri.parse does no validation. If no app can handle the intent, startActivity throws
        // ActivityNotFoundException.
        Intent httpIntent = new Intent("android.intent.action.VIEW", Uri.parse(str));
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        httpIntent.addFlags(268435456);
        activity.startActivity(httpIntent);
    }
}
