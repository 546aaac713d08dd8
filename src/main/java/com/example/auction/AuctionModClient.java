/*
 * Sets up the client side of the mod. Every menu screen type from ModScreens is bound to the
 * shared MenuScreen with its own Theme, and the souls HUD is initialised. The three merchant
 * entity types get one shared renderer, and the core block is put in a render layer. All menus
 * therefore share one screen class: the theme supplies only the header icon, while the layout
 * comes from the handler when the screen is built.
 */
package com.example.auction;

import com.example.auction.client.MenuScreen;
import com.example.auction.client.MerchantRenderer;
import com.example.auction.client.SoulsHud;
import com.example.auction.content.ModContent;
import com.example.auction.screen.ClientMenuHandler;
import com.example.auction.screen.ModScreens;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_1921;
import net.minecraft.class_3917;
import net.minecraft.class_3929;

public class AuctionModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        register(ModScreens.AUCTION, MenuScreen.Theme.AUCTION);
        register(ModScreens.MY_LOTS, MenuScreen.Theme.MY_LOTS);
        register(ModScreens.EXPIRED, MenuScreen.Theme.EXPIRED);
        register(ModScreens.BANK, MenuScreen.Theme.BANK);
        register(ModScreens.HOMES, MenuScreen.Theme.HOMES);
        register(ModScreens.WARPS, MenuScreen.Theme.WARPS);
        register(ModScreens.WARP_MANAGE, MenuScreen.Theme.WARP_MANAGE);
        register(ModScreens.CONFIRM, MenuScreen.Theme.CONFIRM);
        register(ModScreens.TRADE, MenuScreen.Theme.TRADE);
        register(ModScreens.ADMIN, MenuScreen.Theme.ADMIN);
        register(ModScreens.ADMIN_PLAYERS, MenuScreen.Theme.ADMIN_PLAYERS);
        register(ModScreens.ADMIN_PLAYER, MenuScreen.Theme.ADMIN_PLAYER);
        register(ModScreens.TPA, MenuScreen.Theme.TPA);
        register(ModScreens.RTP, MenuScreen.Theme.RTP);
        register(ModScreens.SHOP, MenuScreen.Theme.SHOP);
        register(ModScreens.NPC, MenuScreen.Theme.NPC);
        register(ModScreens.ROLES, MenuScreen.Theme.ROLES);
        register(ModScreens.ROLE_EDIT, MenuScreen.Theme.ROLE_EDIT);
        register(ModScreens.ROLE_PERMS, MenuScreen.Theme.ROLE_PERMS);
        register(ModScreens.DIALOG, MenuScreen.Theme.DIALOG);

        SoulsHud.init();

        // Banker, shopkeeper and auctioneer all use MerchantRenderer; a new merchant entity type
        // needs its own line here or it gets no renderer.
        EntityRendererRegistry.register(ModContent.BANKER, MerchantRenderer::new);
        EntityRendererRegistry.register(ModContent.SHOPKEEPER, MerchantRenderer::new);
        EntityRendererRegistry.register(ModContent.AUCTIONEER, MerchantRenderer::new);

        // Блок ядра рисуется в слое cutout.
        BlockRenderLayerMap.INSTANCE.putBlock(ModContent.CORE_BLOCK, class_1921.method_23581());
    }

    /**
     * Binds one handler type to a factory that builds a fresh MenuScreen with the given theme
     * whenever that menu is opened.
     */
    private static void register(class_3917<ClientMenuHandler> type, MenuScreen.Theme theme) {
        class_3929.method_17542(type, (handler, inv, title) -> new MenuScreen(handler, inv, title, theme));
    }
}
