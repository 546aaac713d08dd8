// Stand-in for Minecraft's Hand (intermediary class_1268), written for the mod's calls.
package net.minecraft;

public enum class_1268 {
    field_5808
}
