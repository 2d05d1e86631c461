// A stand-in for an unidentified library factory that SharedHolder holds; no job reaches it.
package app.support;

public class DefaultFactory {
}
