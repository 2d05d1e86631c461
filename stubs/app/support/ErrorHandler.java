// A stand-in for the base of ThrowableReporter: the desugar runtime's
// ThrowableExtension.AbstractDesugaringStrategy, a copy of which the Google libraries bundle. No
// job reaches it; it has only the two members ThrowableReporter implements.
package app.support;

import java.io.PrintWriter;

public abstract class ErrorHandler {

    public abstract void writeStackTrace(Throwable error, PrintWriter writer);

    public abstract void attachSuppressed(Throwable error, Throwable wrapper);
}
