// Stand-in for Minecraft's ParticleType (intermediary class_2396), written for the mod's calls.
package net.minecraft;

public class class_2396<T extends class_2394> {
}
