package app.support;

/**
 * Holds the shared default factory instance.
 */
public final class SharedHolder {

    /**
     * A global read-only access of default factory
     */
    public final static DefaultFactory factory = new DefaultFactory();
}
