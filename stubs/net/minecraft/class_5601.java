// Stand-in for Minecraft's EntityModelLayer (intermediary class_5601), written for the mod's calls.
package net.minecraft;

public class class_5601 {
}
