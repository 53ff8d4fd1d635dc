package c.b.c;

import c.b.b.SliceableStream;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ByteSliceInputStream extends ByteArrayInputStream implements SliceableStream {
    public int offset = 0;

    public ByteSliceInputStream(byte[] bytes) {
        super(bytes);
    }

    public ByteSliceInputStream(byte[] bytes, int offset, int length) {
        super(bytes, offset, length);
        this.offset = offset;
    }

    @Override // c.b.b.SliceableStream
    public InputStream slice(long start, long end) {
        if (start < 0) {
            throw new IllegalArgumentException("start < 0");
        }
        // -1 means "up to the end of this slice"
        if (end == -1) {
            end = this.count - this.offset;
        }
        // start and end are relative to this slice and are shifted by offset into the shared
        // buffer. With offset 10, slice(2, 5) yields buffer bytes 12 to 14.
        return new ByteSliceInputStream(this.buf, ((int) start) + this.offset, (int) (end - start));
    }

    @Override // c.b.b.SliceableStream
    public long getPosition() {
        // Reports the read position relative to the start of this slice, not of the shared buffer.
        return this.pos - this.offset;
    }
}
