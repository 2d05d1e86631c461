package app.render;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC track from the microphone, 44.1 kHz mono.
 */
public class AudioEncoder extends MediaTrack {
    public static final int SAMPLE_RATE = 44100;
    public AudioRecord audioRecord;

    public AudioEncoder(VideoRecorder recorder, MediaTrack.Listener listener) {
        super(recorder, listener);
    }

    @Override
    public void prepare() throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mp4a-latm", SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();
        int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, 25 * 1024));
        if (listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void startRecording() {
        audioRecord.startRecording();
        super.startRecording();
    }

    @Override
    protected void feed() {
        int index = codec.dequeueInputBuffer(10000);
        if (index >= 0) {
            ByteBuffer buffer = codec.getInputBuffer(index);
            buffer.clear();
            int read = audioRecord.read(buffer, buffer.capacity());
            codec.queueInputBuffer(index, 0, Math.max(read, 0), System.nanoTime() / 1000, 0);
        }
    }

    @Override
    protected void signalEndOfStream() {
        audioRecord.stop();
        audioRecord.release();
        int index;
        while ((index = codec.dequeueInputBuffer(10000)) < 0) {
            drain();
        }
        codec.queueInputBuffer(index, 0, 0, System.nanoTime() / 1000, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
}
