// Stand-in for Minecraft's NbtElement (intermediary class_2520), written for the mod's calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;

public interface class_2520 {
    /** Tag type id: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte method_10711();

    /** Deep copy. */
    class_2520 method_10707();

    /** The plain value as text. */
    String method_10714();

    /** Writes the payload (no type byte, no name); used by class_2507. */
    void write(DataOutput out) throws IOException;
}
