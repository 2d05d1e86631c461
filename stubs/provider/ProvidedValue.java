// A stand-in for the unidentified value type that SharedProvider provides; no job reaches it.
package provider;

public class ProvidedValue {
}
