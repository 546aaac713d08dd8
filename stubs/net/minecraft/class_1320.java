// Stand-in for Minecraft's EntityAttribute (intermediary class_1320), written for the mod's calls.
package net.minecraft;

public record class_1320(String name, double fallback) {
}
