// Stand-in for Minecraft's Heightmap (intermediary class_2902), written for the mod's calls.
package net.minecraft;

public class class_2902 {
    /** Heightmap.Type. */
    public enum class_2903 {
        field_13203
    }
}
