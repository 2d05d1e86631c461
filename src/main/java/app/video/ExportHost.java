package app.video;

/**
 * Marker for the screen that runs a video export (PostActivity); VideoSettings and its export
 * callback take it to reach that screen.
 */
public interface ExportHost {
}
