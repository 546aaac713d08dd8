/*
 * Creates one screen handler type per mod window, each tied to a MenuLayout, and registers them
 * under the auctionmod namespace in init. On the client a type's factory builds ClientMenuHandler
 * with that layout, so the client draws the window the server handler expects. Server handlers
 * pass their type through pick, which swaps in the vanilla 9x6 chest type when the config turns
 * the resource pack off. Several windows share a layout but still get separate types, so each
 * registers under its own id.
 */
package com.example.auction.screen;

import com.example.auction.data.Config;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;

/** Screen handler types of the mod's windows; each builds ClientMenuHandler with its layout on the client. */
public final class ModScreens {

    /**
     * Each type exists from class load, but a window can only open with it once init has
     * registered it; the id given there, such as auctionmod:auction, is the name the window is
     * known by.
     */
    public static final class_3917<ClientMenuHandler> AUCTION = type(MenuLayout.GRID);
    public static final class_3917<ClientMenuHandler> MY_LOTS = type(MenuLayout.GRID);
    public static final class_3917<ClientMenuHandler> EXPIRED = type(MenuLayout.GRID);
    public static final class_3917<ClientMenuHandler> BANK = type(MenuLayout.GRID);
    public static final class_3917<ClientMenuHandler> HOMES = type(MenuLayout.GRID);
    public static final class_3917<ClientMenuHandler> WARPS = type(MenuLayout.GRID);
    public static final class_3917<ClientMenuHandler> WARP_MANAGE = type(MenuLayout.GRID);
    public static final class_3917<ClientMenuHandler> CONFIRM = type(MenuLayout.CONFIRM);
    public static final class_3917<ClientMenuHandler> TRADE = type(MenuLayout.TRADE);
    public static final class_3917<ClientMenuHandler> ADMIN = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> ADMIN_PLAYERS = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> ADMIN_PLAYER = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> TPA = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> RTP = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> SHOP = type(MenuLayout.SHOP);
    public static final class_3917<ClientMenuHandler> NPC = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> ROLES = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> ROLE_EDIT = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> ROLE_PERMS = type(MenuLayout.LIST);
    public static final class_3917<ClientMenuHandler> DIALOG = type(MenuLayout.DIALOG);

    private ModScreens() {
    }

    @SuppressWarnings("unchecked")
    private static class_3917<ClientMenuHandler> type(MenuLayout layout) {
        // The client handler needs its own type, so the factory reads it back from the holder.
        class_3917<ClientMenuHandler>[] self = new class_3917[1];
        // The lambda reads self[0] only when a window is opened, which happens after this
        // assignment, so it sees the finished type.
        self[0] = new class_3917<>((syncId, inv) -> new ClientMenuHandler(self[0], syncId, inv, layout),
                class_7701.field_40182);
        return self[0];
    }

    /**
     * Call once, before any of these windows opens, so each type has its registry id.
     */
    public static void init() {
        register("auction", AUCTION);
        register("my_lots", MY_LOTS);
        register("expired", EXPIRED);
        register("bank", BANK);
        register("homes", HOMES);
        register("warps", WARPS);
        register("warp_manage", WARP_MANAGE);
        register("confirm", CONFIRM);
        register("trade", TRADE);
        register("admin", ADMIN);
        register("admin_players", ADMIN_PLAYERS);
        register("admin_player", ADMIN_PLAYER);
        register("tpa", TPA);
        register("rtp", RTP);
        register("shop", SHOP);
        register("npc", NPC);
        register("roles", ROLES);
        register("role_edit", ROLE_EDIT);
        register("role_perms", ROLE_PERMS);
        register("dialog", DIALOG);
    }

    private static void register(String path, class_3917<ClientMenuHandler> type) {
        // Ids take the form auctionmod:<path>, for example auctionmod:homes for HOMES.
        class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("auctionmod", path), type);
    }

    /**
     * The type a window opens with: the mod's own textured window, or with resourcepack=false in
     * the config the plain 9x6 chest window.
     */
    public static class_3917<?> pick(class_3917<?> type) {
        // The config is read each time a handler is built, so the value in force at that moment
        // decides the window type.
        return Config.useResourcePack() ? type : class_3917.field_17327;
    }
}
