// Stand-in for Minecraft's TrackedDataHandlerRegistry (intermediary class_2943), written for the mod's calls.
package net.minecraft;

public final class class_2943 {
    public static final class_2941<Integer> field_13327 = new class_2941<>() { };

    private class_2943() {
    }
}
