/*
 * Enumerates four display rotation states, in the order NORMAL, ROTATION_90, ROTATION_180,
 * ROTATION_270.
 */
package orientation;

public enum DisplayRotation {
    NORMAL,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270;

    DisplayRotation() {
    }
}
