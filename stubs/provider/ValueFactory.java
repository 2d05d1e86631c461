// A stand-in for the unidentified factory (a Dagger-style generated provider) that SharedProvider
// wraps; no job reaches it, and it provides nothing.
package provider;

public class ValueFactory<T> implements ValueProvider<T> {

    public ValueFactory(ValueSource source) {
    }

    @Override
    public T get() {
        return null;
    }
}
