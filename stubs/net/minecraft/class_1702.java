// Stand-in for Minecraft's HungerManager (intermediary class_1702), written for the mod's calls.
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;
    private float saturation = 5f;

    public int method_7586() {
        return foodLevel;
    }

    public float method_7589() {
        return saturation;
    }

    public void method_7580(int value) {
        foodLevel = value;
    }

}
