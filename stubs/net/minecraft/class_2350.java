// Stand-in for Minecraft's Direction (intermediary class_2350), written for the mod's calls.
package net.minecraft;

public enum class_2350 {
    field_11036
}
