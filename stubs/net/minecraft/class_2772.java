// Stand-in for Minecraft's PlayerListHeaderS2CPacket (intermediary class_2772), written for the mod's calls.
package net.minecraft;

public record class_2772(class_2561 header, class_2561 footer) implements class_2596 {
}
