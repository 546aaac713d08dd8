// Stand-in for Minecraft's InventoryChangedListener (intermediary class_1265), written for the mod's calls.
package net.minecraft;

public interface class_1265 {
    void method_5453(class_1263 inventory);
}
