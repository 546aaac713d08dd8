// Stand-in for Minecraft's WorldChunk (intermediary class_2818): the stand-in terrain is always loaded.
package net.minecraft;

public class class_2818 {
}
