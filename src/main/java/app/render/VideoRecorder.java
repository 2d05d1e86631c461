package app.render;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Muxes the video and audio tracks into one mp4. The muxer starts when every track has its format
 * and stops when the last track ends, which completes the file.
 */
public class VideoRecorder {
    public final String outputPath;
    public final MediaMuxer muxer;
    public MediaTrack videoTrack;
    public MediaTrack audioTrack;
    /**
     * Told when the file is complete; cleared by release().
     */
    public MediaTrack.Listener listener;
    public boolean active;
    public boolean started;
    public int trackCount;
    public int startedCount;
    public int stoppedCount;

    public VideoRecorder(String outputPath) throws IOException {
        this.outputPath = outputPath;
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    }

    public void addTrack(MediaTrack track) {
        if (track instanceof VideoEncoder) {
            videoTrack = track;
        } else {
            audioTrack = track;
        }
        listener = track.listener;
        trackCount++;
    }

    public synchronized int addFormat(MediaFormat format) {
        return muxer.addTrack(format);
    }

    /**
     * Starts the muxer with the last track's format and waits until then; false if the recording
     * ended first.
     */
    public synchronized boolean start(MediaTrack track) {
        if (++startedCount == trackCount) {
            muxer.start();
            started = true;
            notifyAll();
        }
        while (!started && track.recording) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        return started;
    }

    public synchronized void write(int trackIndex, ByteBuffer data, MediaCodec.BufferInfo info) {
        muxer.writeSampleData(trackIndex, data, info);
    }

    /**
     * True for the last track: the muxer is then stopped and the file complete.
     */
    public synchronized boolean trackStopped() {
        if (++stoppedCount < trackCount) {
            return false;
        }
        try {
            if (started) {
                muxer.stop();
            }
        } finally {
            muxer.release();
            active = false;
        }
        return true;
    }

    /**
     * Ends the input of every track; the file completes on the tracks' threads.
     */
    public void stop() {
        if (videoTrack != null) {
            videoTrack.stopRecording();
        }
        if (audioTrack != null) {
            audioTrack.stopRecording();
        }
    }

    /**
     * Stops without telling the listener, for leaving the screen.
     */
    public void release() {
        listener = null;
        stop();
    }
}
