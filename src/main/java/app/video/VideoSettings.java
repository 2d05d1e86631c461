package app.video;

import android.app.Activity;
import android.graphics.BitmapFactory;

import media.MediaSource;

import app.util.AppHelper;

/**
 * Shared state for one export, read and rewritten by ExportCallback between passes.
 */
public class VideoSettings {

    public Activity activity;
    public ExportHost postActivity;
    public String title = "";
    public int mode;
    public int option = 0;
    public boolean exporting = false;

    public String sourcePath;
    public String audioPath;
    public float imageWidth, imageHeight;
    public float videoVolume, audioVolume;

    public String inputPath;
    public String outputPath;
    public MediaSource encoder;

    public VideoSettings(Activity activity, ExportHost postActivity) {
        this.activity = activity;
        this.postActivity = postActivity;
        sourcePath = AppHelper.tempImagePath;
        // Only the dimensions are read and no pixels are decoded; if decoding fails, outWidth and
        // outHeight are -1.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        this.imageHeight = options.outHeight;
        this.imageWidth = options.outWidth;
    }
}
