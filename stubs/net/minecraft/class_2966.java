// Stand-in for Minecraft's Bootstrap (intermediary class_2966): fills the vanilla registries once.
package net.minecraft;

public final class class_2966 {
    private class_2966() {
    }

    /** Bootstrap.initialize: loads the vanilla blocks, items, entity types and menu types. */
    public static void method_12851() {
        class_2246.field_10124.method_9564();
        class_1802.field_8162.method_7882();
        class_1299.field_6097.method_5882();
        class_3917.field_17327.hashCode();
    }
}
