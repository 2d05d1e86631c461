// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: the listener of one ffmpeg run. FfmpegUtil calls it on the main
// thread; progress runs from 0 to 1.
package media;

public interface ExportListener {

    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
