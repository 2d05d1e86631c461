package camera;

/**
 * Told when a picture is saved: null, or the error.
 */
public interface SaveCallback {
    void onComplete(Exception error);
}
