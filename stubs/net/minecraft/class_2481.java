// Stand-in for Minecraft's NbtByte (intermediary class_2481), written for the mod's calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public final class class_2481 implements class_2520 {
    private final byte value;

    private class_2481(byte value) {
        this.value = value;
    }

    /**
     * Each call builds a new object; the game's NbtByte.of returns shared cached instances, so
     * compare these with equals, not ==.
     */
    public static class_2481 method_23233(byte value) {
        return new class_2481(value);
    }

    public static class_2481 method_23234(boolean value) {
        return new class_2481(value ? (byte) 1 : (byte) 0);
    }

    public byte value() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 1;
    }

    @Override
    public class_2520 method_10707() {
        return this;
    }

    @Override
    public String method_10714() {
        return String.valueOf(value);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2481 && ((class_2481) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return value + "b";
    }
}
