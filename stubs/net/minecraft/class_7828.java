// Stand-in for Minecraft's PlayerRemoveS2CPacket (intermediary class_7828), written for the mod's calls.
package net.minecraft;

public record class_7828(java.util.List<java.util.UUID> profileIds) implements class_2596 {
}
