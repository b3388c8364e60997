/*
 * Counts the bytes of a multipart body as it is written and passes the running total to a
 * listener, so callers can show upload progress; each writeTo call starts the count at zero.
 */
package com.demo.realstate;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Multipart body that reports the bytes written so far to its listener. */
public class AndroidMultiPartEntity extends MultipartEntity {
    private final ProgressListener listener;

    public AndroidMultiPartEntity(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream outstream) throws IOException {
        super.writeTo(new FilterOutputStream(outstream) {
            private long transferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writing the chunk whole skips FilterOutputStream's byte-by-byte default; chunks
                // of 4096 then 100 bytes report 4096, then 4196.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                listener.transferred(++transferred);
            }
        });
    }

    public interface ProgressListener {
        void transferred(long num);
    }
}
