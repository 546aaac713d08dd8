// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): bytes written then read back in order.
package net.minecraft;

import java.io.ByteArrayOutputStream;

public class class_2540 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable;
    private int readIndex;

    /** Writes a long in the variable-length form: seven bits a byte, high bit set while more follow. */
    public class_2540 method_10791(long value) {
        while ((value & ~0x7FL) != 0) {
            written.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write((int) value);
        return this;
    }

    public long method_10792() {
        if (readable == null) readable = written.toByteArray();
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            if (readIndex >= readable.length) throw new IndexOutOfBoundsException("VarLong runs past the end of the buffer");
            byte b = readable[readIndex++];
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 63) throw new IllegalStateException("VarLong too big");
        }
    }
}
