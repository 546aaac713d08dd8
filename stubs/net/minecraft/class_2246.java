// Stand-in for Minecraft's Blocks (intermediary class_2246): the terrain blocks and the ones the mod names.
package net.minecraft;

public final class class_2246 {
    /**
     * The settings here carry only opacity; the game's blocks also set hardness, sounds, map
     * colour and collision.
     */
    public static final class_2248 field_10124 = register("air", class_4970.class_2251.method_9637().method_22488());
    public static final class_2248 field_10340 = register("stone", class_4970.class_2251.method_9637());
    public static final class_2248 field_10219 = register("grass_block", class_4970.class_2251.method_9637());
    public static final class_2248 field_10029 = register("cactus", class_4970.class_2251.method_9637().method_22488());
    public static final class_2248 field_10092 = register("magma_block", class_4970.class_2251.method_9637());
    public static final class_2248 field_17350 = register("campfire", class_4970.class_2251.method_9637().method_22488());
    public static final class_2248 field_10576 = register("iron_bars", class_4970.class_2251.method_9637().method_22488());

    private class_2246() {
    }

    private static class_2248 register(String name, class_4970.class_2251 settings) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", name), new class_2248(settings));
    }
}
