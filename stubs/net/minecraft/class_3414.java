// Stand-in for Minecraft's SoundEvent (intermediary class_3414), written for the mod's calls.
package net.minecraft;

public class class_3414 {
}
