// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455), written for the mod's calls.
package net.minecraft;

public interface class_5455 {
    /** DynamicRegistryManager.Immutable. */
    interface class_6890 extends class_5455, class_7225.class_7874 {
    }
}
