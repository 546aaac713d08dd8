// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225), written for the mod's calls.
package net.minecraft;

public interface class_7225 {
    /** RegistryWrapper.WrapperLookup: the registries item stacks are encoded against. */
    interface class_7874 {
    }
}
