// Stand-in for Minecraft's ServerScoreboard (intermediary class_2995), written for the mod's calls.
package net.minecraft;

public class class_2995 extends class_269 {
}
