// Stand-in for Minecraft's CustomModelDataComponent (intermediary class_9280), written for the mod's calls.
package net.minecraft;

public record class_9280(int comp_2382) {
}
