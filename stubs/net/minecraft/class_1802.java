// Stand-in for Minecraft's Items (intermediary class_1802): the vanilla items the mod names, plus one of each
// kind the auction categories test (stone, a sword, a bow, armour, bread) for the launcher's /give.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_20391 = register("stone", new class_1747(class_2246.field_10340, new class_1792.class_1793()));
    /**
     * Minecraft makes the diamond sword a SwordItem, a subclass of ToolItem, while here it is a
     * plain class_1831.
     */
    public static final class_1792 field_8802 = register("diamond_sword", new class_1831(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8102 = register("bow", new class_1811(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8523 = register("iron_chestplate", new class_1738(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8229 = food("bread", 5, 6.0f);
    public static final class_1792 field_16315 = block("bell");
    /**
     * Minecraft's kelp is a block item that places kelp. Here it is a plain item, so using it on a
     * block does nothing.
     */
    public static final class_1792 field_19055 = register("kelp", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft's honey bottle stacks to 16, but this one takes the default stack size of 64.
     */
    public static final class_1792 field_20417 = food("honey_bottle", 6, 1.2f);
    public static final class_1792 field_22018 = block("netherite_block");
    public static final class_1792 field_22019 = block("ancient_debris");
    public static final class_1792 field_22020 = register("netherite_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_22021 = register("netherite_scrap", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_22421 = block("crying_obsidian");
    public static final class_1792 field_23256 = block("lodestone");
    public static final class_1792 field_23983 = block("chain");
    public static final class_1792 field_27022 = register("copper_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_27063 = register("amethyst_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_27070 = register("spyglass", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_27071 = block("copper_block");
    public static final class_1792 field_8054 = register("clay_ball", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8071 = food("cookie", 2, 0.4f);
    public static final class_1792 field_8075 = register("name_tag", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8076 = register("iron_nugget", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8077 = block("barrier");
    public static final class_1792 field_8145 = register("flint", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8155 = register("quartz", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8157 = block("gray_stained_glass_pane");
    public static final class_1792 field_8175 = register("saddle", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8207 = block("conduit");
    public static final class_1792 field_8236 = register("glass_bottle", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft's string places tripwire when used on a block. Here it is a plain item and places
     * nothing.
     */
    public static final class_1792 field_8276 = register("string", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8281 = register("glowstone_dust", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8287 = register("experience_bottle", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8288 = register("totem_of_undying", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8305 = register("magma_cream", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8328 = register("arrow", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8366 = block("anvil");
    public static final class_1792 field_8367 = food("enchanted_golden_apple", 4, 9.6f);
    public static final class_1792 field_8377 = register("diamond_horse_armor", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8397 = register("gold_nugget", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8407 = register("paper", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8434 = register("phantom_membrane", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8448 = register("ghast_tear", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8463 = food("golden_apple", 4, 9.6f);
    public static final class_1792 field_8466 = register("music_disc_cat", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8477 = register("diamond", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8494 = block("gold_block");
    public static final class_1792 field_8535 = register("rabbit_foot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8547 = register("trident", new class_1835(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8557 = register("yellow_dye", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft's player head is a block item that places a head. Here it is a plain item and
     * places nothing.
     */
    public static final class_1792 field_8575 = register("player_head", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8603 = block("diamond_block");
    public static final class_1792 field_8606 = register("bone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8614 = block("sponge");
    public static final class_1792 field_8620 = register("iron_ingot", new class_1792(new class_1792.class_1793()));
    /**
     * Ender pearls stack to 16 in Minecraft, but here they take the default of 64.
     */
    public static final class_1792 field_8634 = register("ender_pearl", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8639 = food("cooked_beef", 8, 12.8f);
    public static final class_1792 field_8662 = register("prismarine_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8665 = register("charcoal", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8668 = register("nether_star", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8687 = register("emerald", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8695 = register("gold_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8713 = register("coal", new class_1792(new class_1792.class_1793()));
    /**
     * Minecraft's redstone is a block item that places redstone wire. Here it is a plain item and
     * places nothing.
     */
    public static final class_1792 field_8725 = register("redstone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8733 = block("emerald_block");
    public static final class_1792 field_8745 = register("leather", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8759 = register("lapis_lazuli", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8773 = block("iron_block");
    public static final class_1792 field_8777 = register("slime_ball", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8793 = block("redstone_block");
    public static final class_1792 field_8797 = block("coal_block");
    public static final class_1792 field_8815 = register("shulker_shell", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8833 = register("elytra", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8864 = register("nautilus_shell", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8871 = block("red_stained_glass_pane");
    public static final class_1792 field_8894 = register("blaze_rod", new class_1792(new class_1792.class_1793()));

    private class_1802() {
    }

    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("minecraft", name), item);
    }

    private static class_1792 food(String name, int nutrition, float saturation) {
        return register(name, new class_1792(new class_1792.class_1793().method_19265(new class_4174(nutrition, saturation))));
    }

    /** A block item together with its plain block. */
    private static class_1792 block(String name) {
        // Each block made here has default settings, unlike Minecraft's blocks, which each carry
        // their own hardness, sounds and other properties.
        class_2248 block = class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", name),
                new class_2248(class_4970.class_2251.method_9637()));
        return register(name, new class_1747(block, new class_1792.class_1793()));
    }
}
