package encoder;

import media.EncoderSettings;
import media.MediaEncoder;

/** The camera's face-effect group; it has no effects yet. */
public class EncoderHelper implements MediaEncoder {
    public EncoderSettings settings;

    public void configure(EncoderSettings settings) {
        this.settings = settings;
    }
}
