// A stand-in for the function interface that ProviderFunction implements (Guava's Function in a
// shaded copy that no registry serves, it seems). No job reaches it.
package app.support;

public interface Mapper {

    Object apply(Object input);
}
