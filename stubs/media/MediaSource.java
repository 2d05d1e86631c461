// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: a video file an ffmpeg run works on.
package media;

public class MediaSource {

    private final String path;

    public MediaSource(String path) {
        this.path = path;
    }
}
