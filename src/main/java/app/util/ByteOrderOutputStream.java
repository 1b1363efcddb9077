/*
 * Wraps an output stream and writes ints and shorts byte by byte, in the byte order held by the
 * public byteOrder field. Array writes go straight to the wrapped stream unchanged.
 */
package app.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

/**
 * To write data with different byte order.
 */
public class ByteOrderOutputStream extends FilterOutputStream {
    /**
     * Compared by identity against the two ByteOrder constants; any other value, including null,
     * makes writeInt and writeShort write nothing.
     */
    public ByteOrder byteOrder;
    /**
     * Shadows the inherited field with the same stream, which the methods below write to directly.
     */
    public final OutputStream out;

    public ByteOrderOutputStream(OutputStream out, ByteOrder byteOrder) {
        super(out);
        this.out = out;
        this.byteOrder = byteOrder;
    }

    public void writeInt(int value) throws IOException {
        // Little endian emits the lowest byte first, so 0x12345678 is written as 78 56 34 12; the
        // big-endian branch writes 12 34 56 78.
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            this.out.write((int) ((value >>> 0) & 0xFF));
            this.out.write((int) ((value >>> 8) & 0xFF));
            this.out.write((int) ((value >>> 16) & 0xFF));
            this.out.write((int) ((value >>> 24) & 0xFF));
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            this.out.write((int) ((value >>> 24) & 0xFF));
            this.out.write((int) ((value >>> 16) & 0xFF));
            this.out.write((int) ((value >>> 8) & 0xFF));
            this.out.write((int) ((value >>> 0) & 0xFF));
        }
    }

    public void writeShort(short value) throws IOException {
        if (this.byteOrder == ByteOrder.LITTLE_ENDIAN) {
            // The short is sign-extended to int, but the masks keep only its two bytes, so (short)
            // -2 is written as FE FF in little endian.
            this.out.write((int) ((value >>> 0) & 0xFF));
            this.out.write((int) ((value >>> 8) & 0xFF));
        } else if (this.byteOrder == ByteOrder.BIG_ENDIAN) {
            this.out.write((int) ((value >>> 8) & 0xFF));
            this.out.write((int) ((value >>> 0) & 0xFF));
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        // Hands the whole array to the wrapped stream instead of going through
        // FilterOutputStream's per-byte loop.
        this.out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        this.out.write(b, off, len);
    }
}
