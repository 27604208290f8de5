/*
 * Copies an input stream to an output stream in chunks of the owning HttpClient's bufferSize and
 * returns that owner. call() delegates to copy so the work runs as a CloseableOperation built with
 * the given closeable and closeAfterEnd flag.
 */
package cn.brirovo.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class StreamCopyTask extends CloseableOperation {
    final InputStream input;
    final HttpClient owner;
    final OutputStream output;

    StreamCopyTask(HttpClient owner, Closeable closeable, boolean closeAfterEnd, InputStream input, OutputStream output) {
        super(closeable, closeAfterEnd);
        this.owner = owner;
        this.input = input;
        this.output = output;
    }

    public HttpClient copy() throws IOException {
        byte[] buffer = new byte[this.owner.bufferSize];
        while (true) {
            int len = this.input.read(buffer);
            // read returns -1 only at end of stream. The streams are neither flushed nor closed
            // here.
            if (len == -1) {
                return this.owner;
            }
            this.output.write(buffer, 0, len);
        }
    }

    @Override
    public Object call() throws IOException {
        return copy();
    }
}
