// Stand-in for Minecraft's GameOptions (intermediary class_315), written for the mod's calls.
package net.minecraft;

public class class_315 {
    public boolean field_1842;
}
