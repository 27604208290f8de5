/*
 * Subclasses pass in the stream and put the work in call(); callers go through run() so the close
 * happens in every case.
 */
package cn.brirovo.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * An operation on a stream: run() calls call() and then closes the stream, also when call() fails.
 */
abstract class CloseableOperation {

    private final Closeable closeable;
    private final boolean ignoreCloseExceptions;

    CloseableOperation(Closeable closeable, boolean ignoreCloseExceptions) {
        this.closeable = closeable;
        this.ignoreCloseExceptions = ignoreCloseExceptions;
    }

    public abstract Object call() throws IOException;

    public Object run() throws IOException {
        // Set only once call() returns, so the finally block can tell success from failure.
        boolean done = false;
        try {
            Object result = call();
            done = true;
            // The close in finally still runs after this return; if it throws, that error replaces
            // the result.
            return result;
        } finally {
            try {
                // With ignoreCloseExceptions set, close errors are always dropped, even after a
                // successful call.
                closeable.close();
            } catch (IOException e) {
                // A close error after a failed call() never hides that call's own exception.
                if (done && !ignoreCloseExceptions) {
                    throw e;
                }
            }
        }
    }
}
