// Stand-in for Minecraft's Registries (intermediary class_7923), written for the mod's calls.
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block");
    public static final class_2378<class_1792> field_41178 = new class_2378<>("item");
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>("entity_type");
    /**
     * Named item_group here; Minecraft names this registry creative_mode_tab.
     */
    public static final class_2378<class_1761> field_44687 = new class_2378<>("item_group");
    public static final class_2378<class_3917<?>> field_41187 = new class_2378<>("menu");

    private class_7923() {
    }
}
