// Stand-in for Minecraft's ScoreboardObjective (intermediary class_266), written for the mod's calls.
package net.minecraft;

public class class_266 {
}
