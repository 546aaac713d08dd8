// Stand-in for Minecraft's number format of a score (intermediary class_9025), written for the mod's calls.
package net.minecraft;

public class class_9025 {
    public static final class_9025 field_47568 = new class_9025();
}
