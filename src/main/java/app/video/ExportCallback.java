/*
 * Receives the outcome of the first ffmpeg pass started by VideoSettings.startVideoProcessing. On
 * success it either writes a thumbnail or, when settings.exporting is true, starts a second pass
 * that mixes the audio file into the rendered video and writes the thumbnail after that pass.
 * Every callback runs its work on the UI thread of settings.activity. Results reach the rest of
 * the app through AppHelper statics: videoProcessed becomes true only once a thumbnail is saved,
 * and dialogTitle holds that thumbnail's path. The second pass reads from
 * AppHelper.TEMP_VIDEO1_PATH and writes to the path held in AppHelper.dialogText.
 */
package app.video;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.widget.Toast;

import ffmpeg.FfmpegUtil;

import media.CommandArgs;
import media.ExportListener;
import media.MediaSource;

import app.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ExportCallback implements ExportListener {

    /**
     * Shared with VideoSettings; onSuccess overwrites its inputPath, source and outputPath for the
     * second pass.
     */
    public final VideoSettings settings;

    public ExportCallback(VideoSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onProgress(final float progress) {
        settings.activity.runOnUiThread(new Runnable() {
            public void run() {
                // progress is a 0..1 fraction. When exporting, the first pass counts as half the
                // job, so 0.6 logs 30.
                int x = (int) (progress * 100);
                if (settings.exporting)
                    Log.e("FFMPEGDEBUG", "onProgress: " + x / 2);
                else
                    Log.e("FFMPEGDEBUG", "onProgress: " + x);
            }
        });
    }

    @Override
    public void onFailure() {
        settings.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(settings.activity, "Failed to create video", Toast.LENGTH_SHORT).show();
                // videoProcessed false marks a failed export; every failure path in this class
                // sets it.
                AppHelper.videoProcessed = false;
            }
        });
    }

    @Override
    public void onSuccess() {

        settings.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A one-second pause comes before any use of the output file.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (settings.exporting)
                {
                    // second pass: mix the audio file into the rendered video
                    settings.inputPath = AppHelper.TEMP_VIDEO1_PATH;
                    // source is rebuilt for the rendered video so that it describes the second
                    // pass's input.
                    settings.source = new MediaSource(settings.inputPath);
                    // The final output path comes from AppHelper.dialogText, not from the path the
                    // first pass wrote.
                    settings.outputPath = AppHelper.dialogText;
                    Log.e("FFMPEGDEBUG", "InputVideo : " + settings.inputPath + "\nAudio Path : " + settings.audioPath + "\nVideo output : " + settings.outputPath + "\naudio ori vol : " + settings.audioVolume + "\nvideo ori vol : " + settings.videoVolume);

                    // Local copies of the settings fields that the command below is built from.
                    final String inputPath = settings.inputPath;
                    final String audioPath = settings.audioPath;
                    final String outputPath = settings.outputPath;
                    final float videoVolume = settings.videoVolume;
                    final float audioVolume = settings.audioVolume;

                    // Listener for the second pass. It only logs progress, reports failure the
                    // same way as the first pass, and on success saves the thumbnail from
                    // settings.outputPath.
                    ExportListener callback = new ExportListener() {
                        @Override
                        public void onProgress(final float progress) {
                            settings.activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    // progress/2 scales this pass to half the job; e.g. 0.4 gives
                                    // x = 20.
                                    int x = (int) ((progress/2) * 100);
                                    Log.e("FFMPEGDEBUG", "onProgress: 50"+ x);
                                }
                            });
                        }

                        @Override
                        public void onFailure() {
                            settings.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(settings.activity, "Failed to create video", Toast.LENGTH_SHORT).show();
                                    AppHelper.videoProcessed = false;
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            settings.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // createThumbnailPath supplies the JPEG path, which is kept in
                                    // dialogTitle for readers of the result.
                                    AppHelper.dialogTitle = AppHelper.createThumbnailPath();
                                    File imageFile = new File(AppHelper.dialogTitle);
                                    // Parent folders are created and any earlier file is removed,
                                    // so the FileOutputStream below writes a fresh JPEG.
                                    if (!imageFile.getParentFile().exists())
                                        imageFile.getParentFile().mkdirs();

                                    if (imageFile.exists())
                                        imageFile.delete();

                                    Log.e("FFMPEGDEBUG", "run: " + AppHelper.dialogTitle);

                                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                                    try {

                                        mmr.setDataSource(settings.outputPath);
                                        // getFrameAtTime takes microseconds, so this grabs a frame
                                        // near the very start of the video. A null frame makes
                                        // compress throw, which ends in the catch below.
                                        Bitmap bmp = mmr.getFrameAtTime(5);

                                        FileOutputStream out = new FileOutputStream(imageFile);
                                        // JPEG at quality 100, the highest setting.
                                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                        out.flush();
                                        out.close();
                                        mmr.release();

                                        // videoProcessed is set true only after the JPEG has been written
                                        // and closed.
                                        AppHelper.videoProcessed = true;

                                    } catch (Exception e) {
                                        // This code already runs on the UI thread, so
                                        // Activity.runOnUiThread runs the action immediately.
                                        settings.activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(settings.activity, "Failed to create video", Toast.LENGTH_SHORT).show();
                                                AppHelper.videoProcessed = false;
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    };
                    // The extractor only inspects the rendered file's tracks to choose between two
                    // command shapes; it is released before ffmpeg runs.
                    MediaExtractor extractor = new MediaExtractor();
                    try {
                        // If the rendered file cannot be opened, the method returns without
                        // running the second pass, whose listener is told of the failure.
                        extractor.setDataSource(inputPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onFailure();
                        return;
                    }

                    // The branch below treats -1 as the rendered video having no audio track.
                    int audioTrack = FfmpegUtil.findAudioTrack(extractor);

                    CommandArgs cmd = new CommandArgs();
                    cmd.add("ffmpeg");
                    // -y lets ffmpeg overwrite an existing output file.
                    cmd.add("-y");
                    cmd.add("-i");
                    cmd.add(inputPath);

                    if (audioTrack == -1) {
                        // the video has no sound of its own: copy the audio file in for the video's length
                        int videoTrack = FfmpegUtil.findVideoTrack(extractor);
                        MediaFormat videoFormat = extractor.getTrackFormat(videoTrack);
                        // KEY_DURATION is in microseconds, and the two float divisions by 1000
                        // give seconds; e.g. 12,500,000 becomes 12.5.
                        float durationUs = videoFormat.getLong(MediaFormat.KEY_DURATION);
                        float duration = durationUs / 1000 / 1000;

                        // Because -ss and -t come before the second -i, ffmpeg seeks into the
                        // audio file by initialAudioStart and reads only as many seconds as the
                        // video lasts.
                        cmd.add("-ss");
                        cmd.addSeconds(settings.initialAudioStart);
                        cmd.add("-t");
                        cmd.addSeconds(duration);
                        cmd.add("-i");
                        cmd.add(audioPath);

                        // Both streams are copied without re-encoding, so neither volume setting
                        // applies in this branch.
                        cmd.add("-acodec");
                        cmd.add("copy");
                        cmd.add("-vcodec");
                        cmd.add("copy");
                    } else {

                        // Here the audio file is seeked by initialAudioStart but not trimmed. amix
                        // below uses duration=first, so the mix lasts as long as the video's own
                        // audio.
                        cmd.add("-ss");
                        cmd.addSeconds(settings.initialAudioStart);
                        cmd.add("-i");
                        cmd.add(audioPath);

                        // Both inputs are converted to float planar, 44.1 kHz stereo so that amix
                        // receives matching formats. videoVolume scales the video's own sound and
                        // audioVolume scales the added file.
                        String filterA0 = "[0:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + videoVolume + "[a0]";
                        String filterA1 = "[1:a]aformat=sample_fmts=fltp:sample_rates=44100:channel_layouts=stereo,volume=" + audioVolume + "[a1]";
                        String filterA = "[a0][a1]amix=inputs=2:duration=first[aout]";
                        cmd.add("-filter_complex");
                        cmd.add(filterA0 + ";" + filterA1 + ";" + filterA);

                        // The mixed audio and the first video stream of the rendered file are
                        // mapped. The video is copied, so only the audio is re-encoded.
                        cmd.add("-map");
                        cmd.add("[aout]");
                        cmd.add("-ac");
                        cmd.add("2");
                        cmd.add("-c:v");
                        cmd.add("copy");
                        cmd.add("-map");
                        cmd.add("0:v:0");
                    }
                    cmd.add(outputPath);
                    extractor.release();
                    // Runs the second pass with the listener above, passing the rendered file's
                    // duration.
                    FfmpegUtil.execute(cmd, FfmpegUtil.getDurationUs(inputPath), callback);
                }
                else
                {
                // Non-exporting path: the first pass's output is final, so the thumbnail is taken
                // directly from settings.outputPath.
                settings.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        AppHelper.dialogTitle = AppHelper.createThumbnailPath();
                        File imageFile = new File(AppHelper.dialogTitle);
                        if (!imageFile.getParentFile().exists())
                            imageFile.getParentFile().mkdirs();

                        if (imageFile.exists())
                            imageFile.delete();

                        Log.e("FFMPEGDEBUG", "run: " + AppHelper.dialogTitle);

                        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                        try {

                            mmr.setDataSource(settings.outputPath);
                            Bitmap bmp = mmr.getFrameAtTime(5);

                            FileOutputStream out = new FileOutputStream(imageFile);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            mmr.release();

                            AppHelper.videoProcessed = true;

                        }
                        catch (Exception e)
                        {
                            settings.activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(settings.activity,"Failed to create video",Toast.LENGTH_SHORT).show();
                                    AppHelper.videoProcessed=false;
                                }
                            });
                        }
                    }});}
            }
        });
    }
}
