package media;

/** The camera's face-effect group; it has no effects yet. */
public interface MediaEncoder {
}
