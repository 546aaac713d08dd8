// Stand-in for Minecraft's NbtDouble (intermediary class_2489), written for the mod's calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Double tag of type 6, written as eight bytes; copying returns this same instance.
 */
public final class class_2489 implements class_2520 {
    private final double value;

    private class_2489(double value) {
        this.value = value;
    }

    public static class_2489 method_23241(double value) {
        return new class_2489(value);
    }

    public double value() {
        return value;
    }

    @Override
    public byte method_10711() {
        return 6;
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
        out.writeDouble(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2489 && Double.compare(((class_2489) o).value, value) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(value);
    }

    @Override
    public String toString() {
        return value + "d";
    }
}
