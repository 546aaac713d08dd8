// Stand-in for Minecraft's ScreenHandlerListener (intermediary class_1712), written for the mod's calls.
package net.minecraft;

public interface class_1712 {
    void method_7635(class_1703 handler, int slotId, class_1799 stack);
}
