// Stand-in for Minecraft's FeatureSet (intermediary class_7699), written for the mod's calls.
package net.minecraft;

public final class class_7699 {
}
