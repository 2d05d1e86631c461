package app.support;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the values copied from a {@link Builder}.
 */
public class ClientConfig {

    public final CacheStore store;

    public final Context context;

    /**
     * The context is kept twice, once strongly and once through a weak reference.
     */
    public final WeakReference<Context> contextRef;

    /**
     * References are copied as they are, so a builder field left null stays null here.
     */
    public ClientConfig(Builder builder, Settings settings) {
        store = builder.store;
        context = builder.context;
        contextRef = builder.contextRef;
    }

    /** Mutable holder of the values for {@link ClientConfig}. */
    public static final class Builder {

        public Context context;

        public WeakReference<Context> contextRef;

        public CacheStore store;
    }
}
