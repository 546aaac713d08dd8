// Stand-in for Minecraft's FoodComponent (intermediary class_4174), written for the mod's calls.
package net.minecraft;

public record class_4174(int nutrition, float saturation) {
}
