// A stand-in for the unidentified source that SharedProvider hands its ValueFactory; no job
// reaches it.
package provider;

public class ValueSource {
}
