// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: the video to trim and the part kept (startTime to endTime, in
// seconds, when trimEnabled).
package trim;

public class TrimConfig {

    public final String path;
    public boolean trimEnabled;
    public float startTime;
    public float endTime;

    public TrimConfig(String path) {
        this.path = path;
    }

    public void setRotation(int rotation, boolean flip) {
        // The caller passes the video's own rotation, so that the trim comes out upright. The
        // ffmpeg program turns every video upright by its rotation when it re-encodes (and drops
        // the rotation tag), so nothing more is needed here; the caller never asks for a flip.
    }
}
