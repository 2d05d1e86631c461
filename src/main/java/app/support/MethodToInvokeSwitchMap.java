/*
 * Fills a table, sized to the number of MethodToInvoke constants, with case numbers 1 to 7 in a
 * fixed order when the class loads.
 */
package app.support;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Switch map for {@link GeneratedMessageLite.MethodToInvoke} values.
 */
public final class MethodToInvokeSwitchMap {

    public final static int[] ordinals = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        try {
            // Slots are not filled in index order, so for example slot 3 gets 1 and slot 0 gets 6.
            ordinals[3] = 1;
        } catch (NoSuchFieldError ignored) { }
        try {
            ordinals[4] = 2;
        } catch (NoSuchFieldError ignored) { }
        try {
            ordinals[2] = 3;
        } catch (NoSuchFieldError ignored) { }
        try {
            ordinals[5] = 4;
        } catch (NoSuchFieldError ignored) { }
        try {
            ordinals[6] = 5;
        } catch (NoSuchFieldError ignored) { }
        try {
            // Slots without a store, or whose store throws NoSuchFieldError, stay at 0.
            ordinals[0] = 6;
        } catch (NoSuchFieldError ignored) { }
        try {
            ordinals[1] = 7;
        } catch (NoSuchFieldError ignored) { }
    }
}
