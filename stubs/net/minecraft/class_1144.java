// Stand-in for Minecraft's SoundManager (intermediary class_1144): the stand-in client plays no sound.
package net.minecraft;

public class class_1144 {
    public void method_4873(class_1113 sound) {
    }
}
