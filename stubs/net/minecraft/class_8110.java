// Stand-in for Minecraft's DamageType (intermediary class_8110), written for the mod's calls.
package net.minecraft;

public class class_8110 {
}
