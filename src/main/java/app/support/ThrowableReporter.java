/*
 * ErrorHandler that hands both operations straight to the Throwable's own methods.
 */
package app.support;

import java.io.PrintWriter;

public final class ThrowableReporter extends ErrorHandler {
    @Override
    public final void writeStackTrace(Throwable error, PrintWriter writer) {
        error.printStackTrace(writer);
    }

    @Override
    public final void attachSuppressed(Throwable error, Throwable wrapper) {
        // Records wrapper as suppressed under error.
        error.addSuppressed(wrapper);
    }
}
