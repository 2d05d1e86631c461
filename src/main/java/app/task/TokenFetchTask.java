package app.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;

import app.util.AppPreferences;

/**
 * Fetches this install's messaging token once. When a token comes back, the "gm" store-token flag
 * becomes "1", so later launches skip the fetch; on failure it stays "0" and the next launch
 * tries again.
 */
public class TokenFetchTask extends AsyncTask<Void, Void, String> {
    public final Activity activity;

    public TokenFetchTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {
            return Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken();
        } catch (Exception e) {
            Log.e("TokenFetchTask", "token fetch failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String token) {
        if (token != null && !token.isEmpty()) {
            new AppPreferences(activity).setStoreToken("1");
        }
    }
}
