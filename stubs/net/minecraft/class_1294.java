// Stand-in for Minecraft's StatusEffects (intermediary class_1294), written for the mod's calls.
package net.minecraft;

public final class class_1294 {
    public static final class_6880<class_1291> field_5909 = class_6880.of(new class_1291("slowness"));
    public static final class_6880<class_1291> field_5913 = class_6880.of(new class_1291("jump_boost"));
    public static final class_6880<class_1291> field_5902 = class_6880.of(new class_1291("levitation"));
    public static final class_6880<class_1291> field_5906 = class_6880.of(new class_1291("slow_falling"));

    private class_1294() {
    }
}
