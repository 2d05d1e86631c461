// A stand-in for an unidentified library type that ClientConfig's constructor takes; no job
// reaches it.
package app.support;

public class Settings {
}
