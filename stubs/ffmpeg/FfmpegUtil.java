// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: each command is handed on to the ffmpeg program (Debian's
// package) on a thread of its own, and its progress, success or failure reach the listener on the
// main thread. Tracks are found with the Android media classes, durations with ffprobe.
package ffmpeg;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.CommandArgs;
import media.ExportListener;

public class FfmpegUtil {

    private static final String TAG = "FfmpegUtil";

    public static int findAudioTrack(MediaExtractor extractor) {
        return findTrack(extractor, "audio/");
    }

    public static int findVideoTrack(MediaExtractor extractor) {
        return findTrack(extractor, "video/");
    }

    private static int findTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The duration of the media file at path in microseconds (0 when ffprobe can't read it):
     * callers pass it to execute for the progress.
     */
    public static long getDurationUs(String path) {
        try {
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            process.waitFor();
            return (long) (Double.parseDouble(line.trim()) * 1000000);
        } catch (IOException | InterruptedException | RuntimeException e) {
            return 0;
        }
    }

    public static void execute(final CommandArgs cmd, final long durationUs, final ExportListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success = false;
            try {
                List<String> args = new ArrayList<>(cmd);
                // after "ffmpeg": report progress as key=value lines on stdout, errors only otherwise
                args.addAll(1, Arrays.asList("-nostdin", "-loglevel", "error", "-progress", "pipe:1"));
                Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("out_time_us=")) {
                        if (durationUs > 0 && !line.endsWith("N/A")) {
                            float progress = Math.min(1f, Math.max(0f, Long.parseLong(line.substring(12)) / (float) durationUs));
                            mainHandler.post(() -> listener.onProgress(progress));
                        }
                    } else if (!line.contains("=")) {
                        Log.e(TAG, line);
                    }
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException | NumberFormatException e) {
                Log.e(TAG, "ffmpeg did not run", e);
            }
            final boolean succeeded = success;
            mainHandler.post(() -> {
                if (succeeded) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            });
        }, "ffmpeg").start();
    }
}
