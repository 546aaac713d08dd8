// Stand-in for Minecraft's SoundInstance (intermediary class_1113), written for the mod's calls.
package net.minecraft;

public interface class_1113 {
}
