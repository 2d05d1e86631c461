/*
 * Adapts a Supplier to a Guava Function that ignores its argument.
 */
package app.support;

import com.google.common.base.Function;
import com.google.common.base.Supplier;

public final class ProviderFunction implements Function { public final Supplier source;
    public ProviderFunction(Supplier source) {
        this.source = source;
    }

    @Override()
    public final java.lang.Object apply(java.lang.Object obj) {
        // Calls the supplier again on each apply.
        return source.get();
    }
}
