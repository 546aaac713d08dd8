// Stand-in for Minecraft's StatusEffect (intermediary class_1291), written for the mod's calls.
package net.minecraft;

public record class_1291(String name) {
}
