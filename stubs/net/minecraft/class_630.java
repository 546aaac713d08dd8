// Stand-in for Minecraft's ModelPart (intermediary class_630), written for the mod's calls.
package net.minecraft;

public class class_630 {
}
