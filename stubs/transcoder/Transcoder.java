// Part of the stand-in for the in-app ffmpeg library (its own names ffmpeg., media., transcoder.,
// trim.), which can't be had here: a trim re-encodes the part kept (H.264 and AAC in an mp4) with
// the ffmpeg program, through FfmpegUtil.execute.
package transcoder;

import ffmpeg.FfmpegUtil;
import media.CommandArgs;
import trim.TrimConfig;
import trim.TrimListener;
import trim.TrimOutput;

public class Transcoder {

    public static void trim(TrimConfig config, TrimOutput output, TrimListener listener) {
        CommandArgs cmd = new CommandArgs();
        cmd.add("ffmpeg");
        cmd.add("-y");
        long durationUs;
        if (config.trimEnabled) {
            cmd.add("-ss");
            cmd.addSeconds(config.startTime);
            cmd.add("-t");
            cmd.addSeconds(config.endTime - config.startTime);
            durationUs = (long) ((config.endTime - config.startTime) * 1000000);
        } else {
            durationUs = FfmpegUtil.getDurationUs(config.path);
        }
        cmd.add("-i");
        cmd.add(config.path);
        cmd.add("-c:v");
        cmd.add("libx264");
        cmd.add("-preset");
        cmd.add("veryfast");
        cmd.add("-pix_fmt");
        cmd.add("yuv420p");
        cmd.add("-c:a");
        cmd.add("aac");
        cmd.add(output.path);
        FfmpegUtil.execute(cmd, durationUs, listener);
    }
}
