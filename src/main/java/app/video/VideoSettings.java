/*
 * Holds the inputs for building a video from a source clip, an overlay image and an audio file,
 * and starts the first ffmpeg pass. Callers set the paths, volumes, filter name, screen size and
 * exporting flag through the setters before calling startVideoProcessing. ExportCallback then
 * reads the same object and, when exporting is true, starts the audio-mixing second pass.
 */
package app.video;

import android.app.Activity;
import android.graphics.BitmapFactory;

import ffmpeg.FfmpegUtil;

import filter.FilterType;
import filter.GlFilter;

import media.CommandArgs;
import media.MediaSource;

import app.util.AppHelper;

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
    public MediaSource source;

    public String filterName;
    public float initialAudioStart, duration;
    public int screenHeight, screenWidth;

    public VideoSettings(Activity activity, ExportHost postActivity) {
        this.activity = activity;
        this.postActivity = postActivity;
        // Bounds-only decoding reads the overlay image's width and height from its header without
        // allocating pixels; these values later size the crop.
        sourcePath = AppHelper.TEMP_IMAGE_PATH;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        this.imageHeight = options.outHeight;
        this.imageWidth = options.outWidth;
    }

    public void setSourcePath(String sourcePath) { this.sourcePath = sourcePath; }

    public void setFilterName(String filterName) { this.filterName = filterName; }

    public void setInitialAudioStart(float initialAudioStart) { this.initialAudioStart = initialAudioStart; }

    public void setDuration(float duration) { this.duration = duration; }

    public void setAudioPath(String audioPath) { this.audioPath = audioPath; }

    public void setOutputPath(String outputPath) { this.outputPath = outputPath; }

    public void setAudioVolume(float audioVolume) { this.audioVolume = audioVolume; }

    public void setVideoVolume(float videoVolume) { this.videoVolume = videoVolume; }

    public void setExporting(boolean exporting) { this.exporting = exporting; }

    public void setScreenHeight(int screenHeight) { this.screenHeight = screenHeight; }

    public void setScreenWidth(int screenWidth) { this.screenWidth = screenWidth; }

    public boolean isExporting() { return exporting; }

    /**
     * First ffmpeg pass: the video at sourcePath in the colours of the filter named filterName
     * (none when no filter of the list has that name), under the overlay PNG, into outputPath.
     * The overlay was taken over the whole screen while the video filled its width, centred, so
     * the middle band of the video's shape is cut out and scaled to the video (screenWidth x
     * screenHeight). ExportCallback hears how it ends.
     */
    public void startVideoProcessing() {
        // Default filter, used when filterName matches no entry, including when filterName is
        // null.
        String colours = new GlFilter().toFfmpegFilter();
        for (FilterType type : FilterType.createFilterList()) {
            // Names are lower-cased before the comparison with filterName as given, so filterName
            // must be lower case to match.
            if (type.name().toLowerCase().equals(filterName)) {
                colours = FilterType.createGlFilter(type, activity).toFfmpegFilter();
            }
        }
        // Height of a band with the screen's aspect at the image's full width, capped at the image
        // height. For example, a 1080x2340 image with a 1080x1920 screen gives min(2340,
        // 1080*1920/1080) = 1920.
        int overlayHeight = (int) Math.min(imageHeight, imageWidth * screenHeight / screenWidth);
        CommandArgs cmd = new CommandArgs();
        cmd.add("ffmpeg");
        cmd.add("-y");
        cmd.add("-i");
        cmd.add(sourcePath);
        cmd.add("-i");
        cmd.add(AppHelper.TEMP_IMAGE_PATH);
        cmd.add("-filter_complex");
        cmd.add("[0:v]" + colours + "[v];[1:v]crop=" + (int) imageWidth + ":" + overlayHeight
                + ",scale=" + screenWidth + ":" + screenHeight + "[o];[v][o]overlay=0:0[out]");
        cmd.add("-map");
        cmd.add("[out]");
        cmd.add("-map");
        // The trailing ? makes the audio map optional, so a silent source still encodes; any audio
        // present is copied unchanged.
        cmd.add("0:a?");
        cmd.add("-c:a");
        cmd.add("copy");
        cmd.add(outputPath);
        // inputPath and source record this pass's input; ExportCallback replaces them for the
        // second pass.
        inputPath = sourcePath;
        source = new MediaSource(sourcePath);
        FfmpegUtil.execute(cmd, FfmpegUtil.getDurationUs(sourcePath), new ExportCallback(this));
    }
}
