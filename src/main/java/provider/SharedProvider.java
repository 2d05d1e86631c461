/*
 * Singleton whose get() delegates to a provider built once in the constructor by passing a
 * ValueFactory over a new ValueSource to Providers.wrap.
 */
package provider;

public final class SharedProvider implements ValueProvider {


    public static SharedProvider INSTANCE = new SharedProvider();


    public final ValueProvider<ProvidedValue> provider;

    public SharedProvider() {
        ValueSource source = new ValueSource();
        ValueFactory factory = new ValueFactory<ProvidedValue>(source);
        this.provider = inject.Providers.wrap(factory);
    }

    @Override
    public final Object get() {
        return this.provider.get();
    }
}
