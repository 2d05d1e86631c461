package app.support;

/**
 * Callback that receives a boolean flag.
 */
public interface FlagCallback {

    /**
     * Called with the new flag value.
     *
     * @param success the flag value
     */
    void onStateChanged(boolean success);
}
