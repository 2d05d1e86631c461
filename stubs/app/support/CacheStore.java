// A stand-in for an unidentified library type that ClientConfig holds; no job reaches it.
package app.support;

public class CacheStore {
}
