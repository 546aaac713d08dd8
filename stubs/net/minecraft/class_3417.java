// Stand-in for Minecraft's SoundEvents (intermediary class_3417): the sounds the mod plays; the stand-in host drops them.
package net.minecraft;

public final class class_3417 {
    /**
     * Each sound here is an empty object with no id or registry entry, unlike Minecraft, where
     * each is registered under its identifier.
     */
    public static final class_3414 field_14559 = new class_3414();
    public static final class_3414 field_14610 = new class_3414();
    public static final class_3414 field_14627 = new class_3414();
    public static final class_3414 field_14667 = new class_3414();
    public static final class_3414 field_14702 = new class_3414();
    public static final class_3414 field_14703 = new class_3414();
    public static final class_3414 field_14709 = new class_3414();
    public static final class_3414 field_14788 = new class_3414();
    public static final class_3414 field_14800 = new class_3414();
    public static final class_3414 field_14815 = new class_3414();
    public static final class_3414 field_14819 = new class_3414();
    public static final class_3414 field_14869 = new class_3414();
    public static final class_3414 field_14879 = new class_3414();
    public static final class_3414 field_14891 = new class_3414();
    public static final class_3414 field_14917 = new class_3414();
    public static final class_3414 field_14933 = new class_3414();
    public static final class_3414 field_14941 = new class_3414();
    public static final class_3414 field_14952 = new class_3414();
    public static final class_3414 field_15008 = new class_3414();
    public static final class_3414 field_15082 = new class_3414();
    public static final class_3414 field_15119 = new class_3414();
    public static final class_3414 field_15131 = new class_3414();
    public static final class_3414 field_15193 = new class_3414();
    public static final class_3414 field_15194 = new class_3414();
    public static final class_3414 field_15195 = new class_3414();
    public static final class_3414 field_15197 = new class_3414();
    public static final class_3414 field_17265 = new class_3414();
    public static final class_3414 field_19197 = new class_3414();
    public static final class_3414 field_19344 = new class_3414();
    public static final class_3414 field_21076 = new class_3414();
    public static final class_3414 field_24063 = new class_3414();
    /** UI_BUTTON_CLICK, a registry entry like the real one. */
    public static final class_6880<class_3414> field_15015 = class_6880.of(new class_3414());

    private class_3417() {
    }
}
