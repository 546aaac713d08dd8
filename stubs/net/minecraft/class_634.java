// Stand-in for Minecraft's ClientPlayNetworkHandler (intermediary class_634): only handed to connection events.
package net.minecraft;

public class class_634 {
}
