/*
 * Stand-in: the slice-stream interface that c.b.c.ByteSliceInputStream implements. Its own
 * library is not part of this project; these are the members the class overrides.
 */
package c.b.b;

import java.io.InputStream;

public interface SliceableStream {
    /**
     * A stream over bytes start (inclusive) to end (exclusive) of this one; end -1 means to its end.
     */
    InputStream slice(long start, long end);

    long getPosition();
}
