/*
 * Registers the mod's block, items, merchant entity types and creative group under the
 * "auctionmod" namespace. It stores each registered object in a public static field that other
 * code reads; for example, MerchantEntity compares its own type against BANKER and SHOPKEEPER.
 * init must run once before any field is used, because every field is null until it is assigned
 * there. The order inside init matters because later registrations use earlier ones: the core item
 * wraps CORE_BLOCK, the eggs take the entity types, and the group lists the items.
 */
package com.example.auction.content;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1826;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

public final class ModContent {

    /**
     * Each field is null until init assigns it the object that the registry call returns.
     */
    public static class_2248 CORE_BLOCK;
    public static class_1792 CORE_ITEM;
    public static class_1792 BANKER_EGG;
    public static class_1792 SHOP_EGG;
    public static class_1792 AUCTIONEER_EGG;
    public static class_1792 CUSTOMIZER;
    public static class_1299<MerchantEntity> BANKER;
    public static class_1299<MerchantEntity> SHOPKEEPER;
    public static class_1299<MerchantEntity> AUCTIONEER;
    public static class_1761 GROUP;

    private ModContent() {
    }

    /**
     * Builds namespaced ids; for example, id("core") gives auctionmod:core, and the block and its
     * item share that path in separate registries.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("auctionmod", path);
    }

    public static void init() {
        // The state lambda returns 12 for every block state, so this value never varies with the
        // state.
        CORE_BLOCK = class_2378.method_10230(class_7923.field_41175, id("core"),
                new CoreBlock(class_4970.class_2251.method_9637().method_9629(4.0F, 1200.0F)
                        .method_9631(state -> 12).method_9626(class_2498.field_27197).method_22488()));
        CORE_ITEM = class_2378.method_10230(class_7923.field_41178, id("core"),
                new class_1747(CORE_BLOCK, new class_1792.class_1793()));

        // All three types use the same constructor and the same two size floats. Only the
        // registered type object differs, and that object is what MerchantEntity.roleIndex
        // inspects to pick the role.
        BANKER = class_2378.method_10230(class_7923.field_41177, id("banker"),
                class_1299.class_1300.method_5903(MerchantEntity::new, class_1311.field_17715)
                        .method_17687(0.6F, 1.95F).method_5905("banker"));
        SHOPKEEPER = class_2378.method_10230(class_7923.field_41177, id("shopkeeper"),
                class_1299.class_1300.method_5903(MerchantEntity::new, class_1311.field_17715)
                        .method_17687(0.6F, 1.95F).method_5905("shopkeeper"));
        AUCTIONEER = class_2378.method_10230(class_7923.field_41177, id("auctioneer"),
                class_1299.class_1300.method_5903(MerchantEntity::new, class_1311.field_17715)
                        .method_17687(0.6F, 1.95F).method_5905("auctioneer"));
        // Each merchant type gets its default attributes from the shared createAttributes set:
        // 20.0 for one attribute and 0.0 for the other.
        FabricDefaultAttributeRegistry.register(AUCTIONEER, MerchantEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(BANKER, MerchantEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SHOPKEEPER, MerchantEntity.createAttributes());

        // Eggs reference types that are already registered, so they must come after the entity
        // registrations; the two hex ints are the egg's color pair.
        BANKER_EGG = class_2378.method_10230(class_7923.field_41178, id("banker_spawn_egg"),
                new class_1826(BANKER, 0x1E86F0, 0xFFD25A, new class_1792.class_1793()));
        SHOP_EGG = class_2378.method_10230(class_7923.field_41178, id("shop_spawn_egg"),
                new class_1826(SHOPKEEPER, 0x7A4FD8, 0x6BE08A, new class_1792.class_1793()));
        AUCTIONEER_EGG = class_2378.method_10230(class_7923.field_41178, id("auctioneer_spawn_egg"),
                new class_1826(AUCTIONEER, 0xD9731A, 0xFFE08A, new class_1792.class_1793()));

        // A plain item built with a settings value of 1. MerchantEntity checks for this exact item
        // before opening the admin menu.
        CUSTOMIZER = class_2378.method_10230(class_7923.field_41178, id("customizer"),
                new class_1792(new class_1792.class_1793().method_7889(1)));

        // The icon supplier and the entries lambda read the static fields when they are called, so
        // they depend on init having assigned CORE_ITEM and the eggs. The entries appear in the
        // order they are added.
        GROUP = class_2378.method_10230(class_7923.field_44687, id("main"),
                FabricItemGroup.builder()
                        .method_47321(class_2561.method_43471("itemGroup.auctionmod.main"))
                        .method_47320(() -> new class_1799(CORE_ITEM))
                        .method_47317((context, entries) -> {
                            entries.method_45421(CORE_ITEM);
                            entries.method_45421(BANKER_EGG);
                            entries.method_45421(SHOP_EGG);
                            entries.method_45421(AUCTIONEER_EGG);
                            entries.method_45421(CUSTOMIZER);
                        })
                        .method_47324());
    }
}
