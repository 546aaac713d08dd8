/*
 * Wires the server side of the mod into Fabric's lifecycle. Configuration, content and screen
 * types are set up first. Listeners are then attached for command registration, server start,
 * data-pack reload, shutdown, every server tick, chat and commands, and player join, respawn and
 * disconnect. Each listener only forwards to a static manager (auctions, trades, roles, vanish,
 * tab list and others), so those managers hold the shared state and this class keeps none beyond
 * its id and logger. Server start loads auction data and wraps commands, and shutdown saves that
 * auction data after animations are cleared and open trades are cancelled.
 */
package com.example.auction;

import com.example.auction.command.AuctionCommands;
import com.example.auction.content.ModContent;
import com.example.auction.data.AuctionManager;
import com.example.auction.data.ChatPrompts;
import com.example.auction.data.Config;
import com.example.auction.data.CoreManager;
import com.example.auction.data.FlyManager;
import com.example.auction.data.Moderation;
import com.example.auction.data.Roles;
import com.example.auction.data.SpawnManager;
import com.example.auction.data.TpaManager;
import com.example.auction.data.Vanish;
import com.example.auction.fx.Animations;
import com.example.auction.fx.Effects;
import com.example.auction.net.BalancePayload;
import com.example.auction.net.CurrencySync;
import com.example.auction.screen.ModScreens;
import com.example.auction.tab.TabList;
import com.example.auction.trade.TradeManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AuctionMod implements ModInitializer {
    /**
     * MOD_ID is also the namespace of every texture path built in MenuScreen.
     */
    public static final String MOD_ID = "auctionmod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Runs once at mod load: content and screen registrations happen before any server exists,
        // while auction data is only loaded later in SERVER_STARTED.
        Config.load();
        ModContent.init();
        ModScreens.init();

        // The balance payload type is registered for server-to-client sending here at init, so it
        // exists before any join or respawn handler calls CurrencySync.send.
        PayloadTypeRegistry.playS2C().register(BalancePayload.ID, BalancePayload.CODEC);

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) ->
                AuctionCommands.register(dispatcher));

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            AuctionManager.load(server);
            // The same wrapCommands call is repeated after every data-pack reload by the handler
            // below, with the same argument.
            CoreManager.wrapCommands(server.method_3734().method_9235());
            Roles.syncTeams(server);
            TabList.init(server);
        });
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.register((server, resources, success) ->
                CoreManager.wrapCommands(server.method_3734().method_9235()));
        // Fabric runs the listeners of one event in registration order, so shutdown clears
        // animations, then cancels all open trades, then saves auctions.
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> Animations.clear());
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> TradeManager.cancelAll(server));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> AuctionManager.save(server));
        // Every manager ticks once at the end of each server tick, in the order registered;
        // TpaManager.tick is the only one given no server.
        ServerTickEvents.END_SERVER_TICK.register(server -> AuctionManager.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> TradeManager.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> Animations.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> Vanish.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> CoreManager.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> TabList.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> FlyManager.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> CurrencySync.tick(server));
        ServerTickEvents.END_SERVER_TICK.register(server -> TpaManager.tick());

        ServerMessageEvents.ALLOW_CHAT_MESSAGE.register((message, sender, params) -> {
            // A chat line consumed by ChatPrompts is cancelled by returning false, so it is
            // neither broadcast nor checked by Moderation.
            if (ChatPrompts.consume(sender, message.method_44862())) {
                return false;
            }
            return Moderation.allowChat(sender);
        });
        ServerMessageEvents.ALLOW_COMMAND_MESSAGE.register((message, source, params) -> {
            class_3222 p = source.method_44023();
            // Commands from a source that yields no player always pass; player commands go through
            // the same Moderation check as chat.
            return p == null || Moderation.allowChat(p);
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // Join uses Roles.applyFull while respawn uses Roles.apply; the balance is sent on
            // both events.
            Roles.applyFull(player);

            CurrencySync.send(player);
            Vanish.onJoin(player);
            TabList.update(server);
            SpawnManager.onJoin(player);
            // Join effects are shown only for players who are not vanished; the DISCONNECT handler
            // below applies the same rule on leave.
            if (!Vanish.is(player.method_5667())) Effects.join(player);
        });

        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // Only the new player object is handled after respawn: flight is reapplied, roles
            // applied again and the balance resent to it.
            FlyManager.reapply(newPlayer);
            Roles.apply(newPlayer);
            CurrencySync.send(newPlayer);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.field_14140;
            // TradeManager.onDisconnect runs for every leaving player, vanished or not.
            TradeManager.onDisconnect(player);
            if (!Vanish.is(player.method_5667())) Effects.leave(player);
        });
    }
}
