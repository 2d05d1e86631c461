// A stand-in for an unidentified library enum that EnumSwitchMaps maps; no job reaches it, and
// only its values() is used.
package app.support;

public enum Phase {
}
