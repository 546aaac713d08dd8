// Stand-in for Minecraft's LifecycledResourceManager (intermediary class_6860), written for the mod's calls.
package net.minecraft;

public interface class_6860 {
}
