// A stand-in for Dagger's DoubleCheck.provider (in a shaded copy that no registry serves), which
// SharedProvider calls as wrap; no job reaches it, and it hands the provider back as it is.
package inject;

import provider.ValueProvider;

public final class Providers {

    public static <T> ValueProvider<T> wrap(ValueProvider<T> provider) {
        return provider;
    }
}
