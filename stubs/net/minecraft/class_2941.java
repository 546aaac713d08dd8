// Stand-in for Minecraft's TrackedDataHandler (intermediary class_2941), written for the mod's calls.
package net.minecraft;

public interface class_2941<T> {
}
