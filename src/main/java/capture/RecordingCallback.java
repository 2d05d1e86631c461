package capture;

/**
 * Told when a recording's file is complete.
 */
public interface RecordingCallback {
    void onFileSaved(String path);
}
