package app.support;

/**
 * Checked exception that wraps another throwable together with a message.
 */
public final class WrapperException extends Exception {

    /**
     * Keeps the given throwable as the cause, available later through getCause.
     */
    public WrapperException(String message, Throwable error) {
        super(message, error);
    }
}
