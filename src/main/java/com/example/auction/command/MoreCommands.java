/*
 * Registers six root commands (/admin, /vanish, /fly, /tpa, /rtp, /spawn) on a Brigadier
 * dispatcher, some guarded by a Perms.can check, with handlers that hand off to the manager, menu
 * and effect classes. Most handlers take the sender from method_44023 and return 0 when it is
 * null; only the targeted /fly branch works without one. Bare /tpa, /tpa with a target, /rtp and
 * /spawn call busy first, so they refuse while an animation runs for the sender. Following
 * Brigadier, 1 means success and 0 means nothing happened.
 */
package com.example.auction.command;

import com.example.auction.data.FlyManager;
import com.example.auction.data.Perms;
import com.example.auction.data.SpawnManager;
import com.example.auction.data.TpaManager;
import com.example.auction.data.Vanish;
import com.example.auction.fx.Animations;
import com.example.auction.fx.Effects;
import com.example.auction.screen.AdminMenuHandler;
import com.example.auction.screen.RtpMenuHandler;
import com.example.auction.screen.TpaMenuHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class MoreCommands {
    private MoreCommands() {}

    /**
     * Returns true and sends p a warning when Animations reports p's method_5667 key as busy;
     * callers then return 0, so the command is dropped, not queued.
     */
    private static boolean busy(class_3222 p) {
        if (Animations.isBusy(p.method_5667())) {
            p.method_7353(class_2561.method_43470("§cПодождите - анимация ещё идёт!"), true);
            return true;
        }
        return false;
    }

    /**
     * Each d.register call adds one root literal, so the commands exist only after this has run on
     * the dispatcher.
     */
    public static void register(CommandDispatcher<class_2168> d) {
        // /admin
        d.register(class_2170.method_9247("admin").requires(s -> Perms.can(s, "admin")).executes(c -> {
            // The requires predicate hides /admin from sources failing Perms.can(s, "admin"); the
            // menuOpen effect plays before the menu is shown.
            class_3222 p = c.getSource().method_44023();
            if (p == null) return 0;
            Effects.menuOpen(p);
            AdminMenuHandler.open(p);
            return 1;
        }));

        // /vanish
        d.register(class_2170.method_9247("vanish").requires(s -> Perms.can(s, "vanish")).executes(c -> {
            class_3222 p = c.getSource().method_44023();
            if (p == null) return 0;
            // Vanish.toggle returns the new state, so true means vanish was just turned on and
            // picks the first message.
            boolean on = Vanish.toggle(p);
            p.method_7353(class_2561.method_43470(on
                    ? "§aVanish включён: вас не видно, даже в списке игроков."
                    : "§eVanish выключен: вас снова видно."), false);
            return 1;
        }));

        // /fly [player]
        d.register(class_2170.method_9247("fly").requires(s -> Perms.can(s, "fly"))
                .executes(c -> {
                    class_3222 p = c.getSource().method_44023();
                    if (p == null) return 0;
                    // Without an argument the sender's own flight is toggled, and the returned
                    // state picks the message.
                    boolean on = FlyManager.toggle(p);
                    p.method_7353(class_2561.method_43470(on ? "§aПолёт включён." : "§eПолёт выключен."), true);
                    return 1;
                })
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(c -> {
                            // This branch never reads method_44023: the target comes from the
                            // argument and feedback goes through the source's method_9226, so a
                            // source with no player can still toggle another player's flight.
                            class_3222 t = class_2186.method_9315(c, "target");
                            boolean on = FlyManager.toggle(t);
                            t.method_7353(class_2561.method_43470(on ? "§aВам включили полёт." : "§eВам выключили полёт."), true);
                            // The target is told first, then the source gets a message naming the
                            // target via method_5477().getString(), using the same on flag.
                            c.getSource().method_9226(() -> class_2561.method_43470((on ? "§aПолёт включён: " : "§eПолёт выключен: ") + t.method_5477().getString()), true);
                            return 1;
                        })));

        // /tpa <ник>  /  /tpa accept|deny <ник>
        d.register(class_2170.method_9247("tpa")
                .executes(c -> {
                    class_3222 p = c.getSource().method_44023();
                    if (p == null) return 0;
                    if (busy(p)) return 0;
                    Effects.menuOpen(p);
                    // Bare /tpa opens the menu with argument 1 after the busy check.
                    TpaMenuHandler.open(p, 1);
                    return 1;
                })
                .then(class_2170.method_9247("accept").then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(c -> { class_3222 p = c.getSource().method_44023();
                            if (p == null) return 0;
                            // accept and deny take the name as a plain word rather than a resolved
                            // player, so finding the request and handling an unknown name are left
                            // to TpaManager; neither branch checks busy.
                            TpaManager.accept(p, StringArgumentType.getString(c, "name")); return 1; })))
                .then(class_2170.method_9247("deny").then(class_2170.method_9244("name", StringArgumentType.word())
                        .executes(c -> { class_3222 p = c.getSource().method_44023();
                            if (p == null) return 0;
                            TpaManager.deny(p, StringArgumentType.getString(c, "name")); return 1; })))
                .then(class_2170.method_9244("target", class_2186.method_9305()).executes(c -> {
                    class_3222 p = c.getSource().method_44023();
                    if (p == null) return 0;
                    if (busy(p)) return 0;
                    // Sending a request is blocked while the sender is busy; the target is
                    // resolved from the argument.
                    TpaManager.request(p, class_2186.method_9315(c, "target"));
                    return 1;
                })));

        // /rtp
        d.register(class_2170.method_9247("rtp").executes(c -> {
            class_3222 p = c.getSource().method_44023();
            if (p == null) return 0;
            if (busy(p)) return 0;
            Effects.menuOpen(p);
            RtpMenuHandler.open(p);
            return 1;
        }));

        // /spawn  +  /spawn set
        d.register(class_2170.method_9247("spawn").executes(c -> {
            class_3222 p = c.getSource().method_44023();
            if (p == null) return 0;
            if (busy(p)) return 0;
            return Animations.spawnTeleport(p) ? 1 : 0;           // только если отправка принята
        }).then(class_2170.method_9247("set").requires(s -> Perms.can(s, "spawn"))
                .executes(c -> {
                    class_3222 p = c.getSource().method_44023();
                    if (p == null) return 0;
                    // Plain /spawn has no permission check, but this set child requires
                    // Perms.can(s, "spawn"); the spawn is stored from p before the effect and
                    // confirmation.
                    SpawnManager.set(p);
                    Effects.spawnSet(p);
                    p.method_7353(class_2561.method_43470("§aСпавн установлен на вашей позиции."), false);
                    return 1;
                })));
    }
}
