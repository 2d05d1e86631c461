package app.support;

public final class ProviderFunction implements Mapper { public final Provider source;
    public ProviderFunction(Provider source) {
        this.source = source;
    }

    @Override()
    public final java.lang.Object apply(java.lang.Object obj) {
        // The input is ignored; every call asks the source for a fresh value.
        return source.provide();
    }
}
