// A stand-in for the supplier interface that ProviderFunction asks (Guava's Supplier in a shaded
// copy that no registry serves, it seems). No job reaches it.
package app.support;

public interface Provider {

    Object provide();
}
