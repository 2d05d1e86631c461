package media;

/** Settings of the camera's face-effect group; none yet. */
public class EncoderSettings {
}
