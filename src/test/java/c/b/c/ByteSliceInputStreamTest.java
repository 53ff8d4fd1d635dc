/*
 * Tests that slices of ByteSliceInputStream read only their own range, with start and end counted
 * from the stream they are cut from and positions counted from the slice's own start, and that a
 * negative start is refused.
 */
package c.b.c;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.IOException;

public class ByteSliceInputStreamTest {

    private static final byte[] BYTES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19};

    @Test
    public void aSliceOfASliceReadsItsOwnBytesWithRelativePositions() throws IOException {
        // An end of -1 means up to the end, so this slice holds bytes 10 to 19 and starts at
        // position 0.
        ByteSliceInputStream slice = (ByteSliceInputStream) new ByteSliceInputStream(BYTES).slice(10, -1);
        assertEquals(0, slice.getPosition());
        // Start 2 and end 5 are relative to the outer slice and the end is exclusive: bytes 12, 13
        // and 14.
        ByteSliceInputStream inner = (ByteSliceInputStream) slice.slice(2, 5);
        assertArrayEquals(new byte[]{12, 13, 14}, inner.readAllBytes());
        assertEquals(3, inner.getPosition());
        assertEquals(-1, inner.read());

        assertArrayEquals(new byte[]{17, 18, 19}, slice.slice(7, -1).readAllBytes());
        // Offsets add up: 10 plus 2 plus 1 gives byte 13, and the inner end stops after 14.
        assertArrayEquals(new byte[]{13, 14}, ((ByteSliceInputStream) slice.slice(2, 5)).slice(1, -1).readAllBytes());
        // Cutting and reading its slices did not move the outer slice, so two reads put it at 2.
        slice.read();
        slice.read();
        assertEquals(2, slice.getPosition());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegativeStartIsRefused() {
        new ByteSliceInputStream(BYTES).slice(-1, 3);
    }
}
