package holder;

import android.content.Context;

/** Holds the camera screen's context. */
public class ContextHolder {
    public static ContextHolder instance;
    public Context context;
}
