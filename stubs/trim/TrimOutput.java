// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: where a trim writes its mp4.
package trim;

public class TrimOutput {

    public final String path;

    public TrimOutput(String path) {
        this.path = path;
    }
}
