// Stand-in for Minecraft's NbtLong (intermediary class_2503), written for the mod's calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Long tag of type 4, shown with an L suffix; copying returns this same instance.
 */
public final class class_2503 implements class_2520 {
    private final long value;

    private class_2503(long value) {
        this.value = value;
    }

    public static class_2503 method_23251(long value) {
        return new class_2503(value);
    }

    public long value() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 4;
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
        out.writeLong(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2503 && ((class_2503) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "L";
    }
}
