// Stand-in for Minecraft's Packet (intermediary class_2596): what the server sends to a player's client.
package net.minecraft;

public interface class_2596 {
}
