// Stand-in for Minecraft's CommandRegistryAccess (intermediary class_7157), written for the mod's calls.
package net.minecraft;

public interface class_7157 {
}
