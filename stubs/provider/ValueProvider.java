// A stand-in for the provider interface of the library SharedProvider was copied from (Dagger's
// javax.inject.Provider, in a shaded copy that no registry serves). No job reaches it.
package provider;

public interface ValueProvider<T> {

    T get();
}
