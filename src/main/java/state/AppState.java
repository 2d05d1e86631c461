package state;

/** The camera screen's state holder; it keeps nothing yet. */
public class AppState {
}
