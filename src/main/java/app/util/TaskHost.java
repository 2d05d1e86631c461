package app.util;

import android.content.Context;

/**
 * Holds a context and a listener; both nested interfaces declare no methods.
 */
public class TaskHost {

    public static final String TAG = "a";
    public Context context;
    public Listener listener;
    public Callback callback;

    public interface Listener {
    }

    public interface Callback {
    }

    public TaskHost(Context context, Listener listener, Callback callback) {
        super();
        this.context = context;
        this.listener = listener;
        this.callback = null;
    }


}
