// Stand-in for Minecraft's SpawnGroup (intermediary class_1311), written for the mod's calls.
package net.minecraft;

public enum class_1311 {
    field_17715
}
