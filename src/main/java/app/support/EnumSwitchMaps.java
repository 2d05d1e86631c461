/*
 * Builds two fixed lookup tables, one per enumeration, that turn a slot index into a small case
 * number from 1 to 3; all the work runs once when the class is initialized.
 */
package app.support;

/**
 * Switch maps for the {@link Mode} and {@link Phase} enumerations.
 */
public final class EnumSwitchMaps {

    public final static int[] $SwitchMap$app$support$Mode;
    public final static int[] $SwitchMap$app$support$Phase;

    static {
        // Calling values() makes sure Mode is initialized before its table is filled; the result
        // is not kept.
        Mode.values();
        $SwitchMap$app$support$Mode = new int[3];
        try {
            // Each store sits in its own try so that a NoSuchFieldError only leaves that one slot
            // at 0.
            $SwitchMap$app$support$Mode[0] = 1;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$support$Mode[1] = 2;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$support$Mode[2] = 3;
        } catch (java.lang.NoSuchFieldError e) {
        }
        Phase.values();
        $SwitchMap$app$support$Phase = new int[3];
        try {
            $SwitchMap$app$support$Phase[0] = 1;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            // The Phase order differs from Mode: slot 2 maps to 2 and slot 1 maps to 3.
            $SwitchMap$app$support$Phase[2] = 2;
        } catch (java.lang.NoSuchFieldError e) {
        }
        try {
            $SwitchMap$app$support$Phase[1] = 3;
        } catch (java.lang.NoSuchFieldError e) {
        }
    }
}
