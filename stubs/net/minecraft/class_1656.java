// Stand-in for Minecraft's PlayerAbilities (intermediary class_1656), written for the mod's calls.
package net.minecraft;

public class class_1656 {
    public boolean field_7478;
    public boolean field_7479;
}
