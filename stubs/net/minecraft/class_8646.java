// Stand-in for Minecraft's ScoreboardDisplaySlot (intermediary class_8646), written for the mod's calls.
package net.minecraft;

public enum class_8646 {
    field_45156
}
