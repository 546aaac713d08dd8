// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109), written for the mod's calls.
package net.minecraft;

public class class_1109 implements class_1113 {
    private class_1109() {
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return new class_1109();
    }
}
