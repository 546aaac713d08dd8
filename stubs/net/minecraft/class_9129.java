// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129), written for the mod's calls.
package net.minecraft;

public class class_9129 extends class_2540 {
}
