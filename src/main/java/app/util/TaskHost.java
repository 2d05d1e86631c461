package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Holds a context and a listener for the update check.
 */
public class TaskHost {

    public static final String TAG = "a";
    public Context context;
    public Listener listener;
    public Callback callback;

    public interface Listener {
        void showUpdateDialog(String url, boolean force);
    }

    public interface Callback {
        void nextTask();
    }

    public TaskHost(Context context, Listener listener, Callback callback) {
        super();
        this.context = context;
        this.listener = listener;
        this.callback = null;
    }


    /**
     * The installed versionName, or "" when it can't be read.
     */
    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
