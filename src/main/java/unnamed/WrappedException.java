/*
 * Lets any exception travel as a RuntimeException that presents itself as the wrapped one. The
 * message, localized message and stack trace printing all delegate to the cause. wrap returns
 * runtime exceptions as they are and wraps only the others. fillInStackTrace returns this without
 * recording a trace, so the wrapper adds no frames of its own.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

public class WrappedException extends RuntimeException {
    public Exception cause;
    /**
     * Printed before the cause; it is emptied when a RuntimeException is wrapped directly through
     * the constructor.
     */
    public String prefix = "ExceptionConverter: ";

    public WrappedException(Exception exc) {
        super(exc);
        this.cause = exc;
        if (exc instanceof RuntimeException) {
            this.prefix = "";
        }
    }

    public static final RuntimeException wrap(Exception exc) {
        return exc instanceof RuntimeException ? (RuntimeException) exc : new WrappedException(exc);
    }

    @Override // java.lang.Throwable
    public Throwable fillInStackTrace() {
        return this;
    }

    @Override // java.lang.Throwable
    public String getLocalizedMessage() {
        return this.cause.getLocalizedMessage();
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.cause.getMessage();
    }

    @Override // java.lang.Throwable
    public void printStackTrace() {
        printStackTrace(System.err);
    }

    @Override // java.lang.Throwable
    public String toString() {
        // Example: wrapping an IOException with message "x" gives "ExceptionConverter:
        // java.io.IOException: x".
        return this.prefix + this.cause;
    }

    @Override // java.lang.Throwable
    public void printStackTrace(PrintStream printStream) {
        // Locking the stream keeps the prefix and the cause's trace together when other threads
        // print to it.
        synchronized (printStream) {
            printStream.print(this.prefix);
            this.cause.printStackTrace(printStream);
        }
    }

    @Override // java.lang.Throwable
    public void printStackTrace(PrintWriter printWriter) {
        synchronized (printWriter) {
            printWriter.print(this.prefix);
            this.cause.printStackTrace(printWriter);
        }
    }
}
