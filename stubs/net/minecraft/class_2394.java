// Stand-in for Minecraft's ParticleEffect (intermediary class_2394), written for the mod's calls.
package net.minecraft;

public interface class_2394 {
}
