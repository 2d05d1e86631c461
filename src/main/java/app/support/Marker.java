/*
 * Empty final class with no members, used only as a type.
 */
package app.support;

public final class Marker {
}
