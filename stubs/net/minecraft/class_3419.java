// Stand-in for Minecraft's SoundCategory (intermediary class_3419), written for the mod's calls.
package net.minecraft;

public enum class_3419 {
    field_15248
}
