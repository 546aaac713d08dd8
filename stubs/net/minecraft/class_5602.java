// Stand-in for Minecraft's EntityModelLayers (intermediary class_5602), written for the mod's calls.
package net.minecraft;

public final class class_5602 {
    public static final class_5601 field_27638 = new class_5601();

    private class_5602() {
    }
}
