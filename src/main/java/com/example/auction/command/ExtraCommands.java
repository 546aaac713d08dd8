/*
 * Registers chat commands with one Brigadier dispatcher: home and warp menus, their per-player
 * limits, an admin pull-teleport, and timed mute, ban and kick, plus unmute and unban. register is
 * the only entry point; it builds each group in turn and then hands the same dispatcher to
 * MoreCommands and RoleCommands. Menu and warp actions refuse while Animations reports the player
 * busy. Moderation targets pass through guard, which blocks while a punishment animation runs and
 * otherwise cancels a pending home teleport. Any existing root ban and kick nodes are removed by
 * reflection first, so the new trees replace them instead of merging into them.
 */
package com.example.auction.command;

import com.example.auction.AuctionMod;
import com.example.auction.data.HomeManager;
import com.example.auction.data.Moderation;
import com.example.auction.data.Perms;
import com.example.auction.data.Targets;
import com.example.auction.data.WarpManager;
import com.example.auction.fx.Animations;
import com.example.auction.fx.Effects;
import com.example.auction.screen.HomesScreenHandler;
import com.example.auction.screen.WarpsScreenHandler;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3335;
import net.minecraft.class_3336;
import net.minecraft.server.MinecraftServer;

/**
 * /warp, /setwarp, /sethome, /home, /home set, /warp set, /ktp, мут/бан/кик со временем.
 */
public final class ExtraCommands {

    /**
     * Holds only static members and is never instantiated.
     */
    private ExtraCommands() {
    }

    /**
     * The predicate calls Perms.can each time the node is tested, not once at registration, so it
     * always sees the current answer for that source and node.
     */
    private static Predicate<class_2168> perm(String node) {
        return source -> Perms.can(source, node);
    }

    /**
     * The four local groups are built first, then the two other command classes add their own
     * trees to the same dispatcher.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        registerHomes(dispatcher);
        registerWarps(dispatcher);
        registerTeleport(dispatcher);
        registerModeration(dispatcher);
        MoreCommands.register(dispatcher);
        RoleCommands.register(dispatcher);
    }

    /**
     * A true result means stop: every caller returns 0 at once. The only side effect is a message
     * to the player, so a busy player loses nothing and can retry later.
     */
    private static boolean busyCheck(class_3222 player) {
        if (Animations.isBusy(player.method_5667())) {
            player.method_7353(class_2561.method_43470("§cПодождите - анимация ещё идёт!"), true);
            return true;
        }
        return false;
    }

    // --- Дома ---

    private static void registerHomes(CommandDispatcher<class_2168> dispatcher) {
        // The name is a greedy string, so it takes the rest of the line, spaces included. Unlike
        // /setwarp, this path does not call busyCheck.
        dispatcher.register(class_2170.method_9247("sethome")
                .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_44023();
                            // Without a player source the command ends with 0 and no message,
                            // unlike /home and /warp, which tell the console why.
                            if (player == null) return 0;
                            // A false result from HomeManager ends the command with 0, and
                            // Effects.homeSet is skipped.
                            if (!HomeManager.setHome(player, StringArgumentType.getString(ctx, "name"))) return 0;
                            Effects.homeSet(player);
                            return 1;
                        })));

        dispatcher.register(class_2170.method_9247("home")
                .executes(ctx -> {
                    class_3222 player = ctx.getSource().method_44023();
                    if (player == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("Эту команду может выполнять только игрок!"));
                        return 0;
                    }
                    // The busy check comes before the open effect and the screen, so a refused
                    // call plays no effect at all.
                    if (busyCheck(player)) return 0;
                    Effects.menuOpen(player);
                    HomesScreenHandler.open(player, 1);
                    return 1;
                })
                .then(class_2170.method_9247("set").requires(perm("home"))
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 1000))
                                .then(class_2170.method_9244("target", class_2186.method_9305())
                                        .executes(ctx -> {
                                            // The argument order here is count, then target: the
                                            // reverse of /warp set. The target must resolve to a
                                            // single online player, or Brigadier fails the command
                                            // before any limit changes.
                                            class_3222 target = class_2186.method_9315(ctx, "target");
                                            int count = IntegerArgumentType.getInteger(ctx, "count");
                                            // The limit is keyed by the player's UUID. The 0 to
                                            // 1000 range is enforced at parse time, so an input
                                            // such as 1001 never reaches this line.
                                            HomeManager.setLimit(target.method_5667(), count);
                                            // The true flag lets the feedback also reach other
                                            // operators, while the target gets a separate private
                                            // message.
                                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                    "§aЛимит домов игрока " + target.method_5477().getString() + ": " + count), true);
                                            target.method_7353(class_2561.method_43470(
                                                    "§aВам доступно домов: " + count), false);
                                            Effects.adminGrant(target);
                                            return 1;
                                        })))));
    }

    // --- Варпы ---

    private static void registerWarps(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("warp")
                .executes(ctx -> {
                    class_3222 player = ctx.getSource().method_44023();
                    if (player == null) {
                        ctx.getSource().method_9213(class_2561.method_43470("Эту команду может выполнять только игрок!"));
                        return 0;
                    }
                    if (busyCheck(player)) return 0;
                    Effects.menuOpen(player);
                    // Only a real, non-busy player reaches this point; the console was turned away
                    // above with an error.
                    WarpsScreenHandler.open(player, 1);
                    return 1;
                })
                .then(class_2170.method_9247("set").requires(perm("warp"))
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .then(class_2170.method_9244("count", IntegerArgumentType.integer(0, 1000))
                                        .executes(ctx -> {
                                            // Here the target comes before the count, unlike /home
                                            // set, so "/warp set Steve 3" works and "/warp set 3
                                            // Steve" does not parse.
                                            class_3222 target = class_2186.method_9315(ctx, "target");
                                            int count = IntegerArgumentType.getInteger(ctx, "count");
                                            // Only the stored limit changes; existing warps are
                                            // not touched here.
                                            WarpManager.setLimit(target.method_5667(), count);
                                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                                    "§aЛимит варпов игрока " + target.method_5477().getString() + ": " + count), true);
                                            target.method_7353(class_2561.method_43470(
                                                    "§aВам доступно варпов: " + count
                                                    + ". Создать варп: §e/setwarp <название>"), false);
                                            Effects.adminGrant(target);
                                            return 1;
                                        })))));

        // Any player may run this; no permission predicate is attached.
        dispatcher.register(class_2170.method_9247("setwarp")
                .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                        .executes(ctx -> {
                            class_3222 player = ctx.getSource().method_44023();
                            if (player == null) return 0;
                            // Unlike /sethome, creating a warp is refused while an animation is
                            // running.
                            if (busyCheck(player)) return 0;
                            WarpManager.Warp warp = WarpManager.create(player, StringArgumentType.getString(ctx, "name"));
                            // A null result means WarpManager refused the request; the command
                            // returns 0 without the success message or animation.
                            if (warp == null) return 0;
                            player.method_7353(class_2561.method_43470(
                                    "§aВарп «" + warp.getName() + "» создан и доступен всем игрокам. Настройка: §e/warp"), false);
                            // The stored warp name is used, not the typed text, in both the
                            // message and the animation.
                            Animations.warpCreated(player, warp.getName());
                            return 1;
                        })));
    }

    // --- Телепорт к игроку ---

    private static void registerTeleport(CommandDispatcher<class_2168> dispatcher) {
        // Both ends must be players: a console source returns 0 at the next check.
        dispatcher.register(class_2170.method_9247("ktp").requires(perm("ktp"))
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(ctx -> {
                            class_3222 admin = ctx.getSource().method_44023();
                            if (admin == null) return 0;
                            class_3222 target = class_2186.method_9315(ctx, "target");
                            // The two messages below report the target as moved to the admin, so
                            // they rely on Effects.ktp performing that move.
                            Effects.ktp(admin, target);
                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "§a" + target.method_5477().getString() + " телепортирован к вам."), true);
                            target.method_7353(class_2561.method_43470(
                                    "§7Вас телепортировали к игроку " + admin.method_5477().getString()), false);
                            return 1;
                        })));
    }

    // --- Модерация со временем ---

    /** Отказывает, пока над игроком идёт анимация наказания; иначе прерывает его телепорт домой. */
    private static boolean guard(class_2168 source, class_3222 online) {
        // A null player means the profile is offline, so there is no animation to wait for and no
        // home teleport to cancel; the action goes ahead.
        if (online == null) return true;
        // While a punishment animation runs on this player, a second one is refused and the source
        // gets an error. Callers skip only this target and go on with the rest.
        if (Animations.isPunishing(online.method_5667())) {
            source.method_9213(class_2561.method_43470("Над игроком " + online.method_5477().getString()
                    + " ещё идёт анимация - подождите пару секунд."));
            return false;
        }
        // An allowed action also drops any home teleport still pending for the player, so it
        // cannot carry on alongside the punishment.
        Animations.cancelHome(online.method_5667());
        return true;
    }

    private static void registerModeration(CommandDispatcher<class_2168> dispatcher) {
        // This must come before the registrations below. Otherwise the new ban and kick literals
        // would be merged into the existing nodes of the same name.
        removeRootLiteral(dispatcher, "ban");
        removeRootLiteral(dispatcher, "kick");

        // Targets are game profiles, so offline players can be muted. The time is one word, and
        // leaving out the reason uses the fixed "not specified" text.
        dispatcher.register(class_2170.method_9247("mute").requires(perm("mute"))
                .then(class_2170.method_9244("target", class_2191.method_9329())
                        .then(class_2170.method_9244("time", StringArgumentType.word())
                                .executes(ctx -> mute(ctx, "Не указана"))
                                .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> mute(ctx, StringArgumentType.getString(ctx, "reason")))))));

        // Targets resolve to profiles, so this also works for offline players; only online ones
        // get the unmute animation.
        dispatcher.register(class_2170.method_9247("unmute").requires(perm("unmute"))
                .then(class_2170.method_9244("target", class_2191.method_9329())
                        .executes(ctx -> {
                            class_2168 source = ctx.getSource();
                            List<String> names = new ArrayList<>();
                            for (GameProfile profile : Targets.resolve(source.method_9211(),
                                    class_2191.method_9330(ctx, "target"))) {
                                // The online player is looked up by UUID and is null when that
                                // profile is not connected.
                                class_3222 online = source.method_9211().method_3760().method_14602(profile.getId());
                                if (!guard(source, online)) continue;
                                if (Moderation.unmute(profile.getId())) {
                                    names.add(profile.getName());
                                    if (online != null) Animations.unmute(online);
                                }
                            }
                            // names stays empty both when no target was muted and when guard
                            // skipped every target; either way the source gets the "not muted"
                            // error and 0.
                            if (names.isEmpty()) {
                                source.method_9213(class_2561.method_43470("Этот игрок не в муте."));
                                return 0;
                            }
                            source.method_9226(() -> class_2561.method_43470(
                                    "§aМут снят: " + String.join(", ", names)), true);
                            return 1;
                        })));

        // Same shape as /mute: profile targets, a required one-word time and an optional greedy
        // reason.
        dispatcher.register(class_2170.method_9247("ban").requires(perm("ban"))
                .then(class_2170.method_9244("target", class_2191.method_9329())
                        .then(class_2170.method_9244("time", StringArgumentType.word())
                                .executes(ctx -> ban(ctx, "Не указана"))
                                .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                        .executes(ctx -> ban(ctx, StringArgumentType.getString(ctx, "reason")))))));

        // Unban goes straight to the server's ban list with no guard and no animation, so it works
        // the same for online and offline profiles.
        dispatcher.register(class_2170.method_9247("unban").requires(perm("unban"))
                .then(class_2170.method_9244("target", class_2191.method_9329())
                        .executes(ctx -> {
                            MinecraftServer server = ctx.getSource().method_9211();
                            class_3335 list = server.method_3760().method_14563();
                            List<String> names = new ArrayList<>();
                            for (GameProfile profile : Targets.resolve(server,
                                    class_2191.method_9330(ctx, "target"))) {
                                // Only profiles actually on the list are removed and named. For
                                // example, two targets with one banned report just that one name.
                                if (list.method_14650(profile)) {
                                    list.method_14635(profile);
                                    names.add(profile.getName());
                                }
                            }
                            if (names.isEmpty()) {
                                ctx.getSource().method_9213(class_2561.method_43470("Этот игрок не забанен."));
                                return 0;
                            }
                            ctx.getSource().method_9226(() -> class_2561.method_43470(
                                    "§aИгрок разбанен: " + String.join(", ", names)), true);
                            return 1;
                        })));

        // Kick takes a live player selector rather than profiles, since only a connected player
        // can be kicked, and it has no time argument.
        dispatcher.register(class_2170.method_9247("kick").requires(perm("kick"))
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .executes(ctx -> kick(ctx, "Не указана"))
                        .then(class_2170.method_9244("reason", StringArgumentType.greedyString())
                                .executes(ctx -> kick(ctx, StringArgumentType.getString(ctx, "reason"))))));
    }

    /**
     * The duration is parsed before any target is touched, so a bad time string changes nothing
     * for anyone.
     */
    private static int mute(CommandContext<class_2168> ctx, String reason) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        String timeText = StringArgumentType.getString(ctx, "time");
        long ms = Moderation.parseDuration(timeText);
        // A negative value from parseDuration marks an unreadable time; the error lists accepted
        // forms such as 1d12h or perm.
        if (ms < 0) {
            source.method_9213(class_2561.method_43470("Неверное время: " + timeText
                    + ". Примеры: 30m, 1h, 2d, 1w, 1d12h, perm"));
            return 0;
        }
        List<String> names = new ArrayList<>();
        for (GameProfile profile : Targets.resolve(source.method_9211(), class_2191.method_9330(ctx, "target"))) {
            class_3222 online = source.method_9211().method_3760().method_14602(profile.getId());
            if (!guard(source, online)) continue;
            // The mute is stored for every target guard lets through, online or not. Only online
            // players also get the animation with the reason and the described duration.
            Moderation.mute(profile.getId(), profile.getName(), ms, reason);
            names.add(profile.getName());
            if (online != null) Animations.mute(online, reason, Moderation.describe(ms));
        }
        // If guard skipped every target, it has already sent its own error, so the command returns
        // 0 with no summary.
        if (names.isEmpty()) return 0;
        source.method_9226(() -> class_2561.method_43470("§aМут: " + String.join(", ", names)
                + " (" + Moderation.describe(ms) + "). Причина: " + reason), true);
        return 1;
    }

    /**
     * Validation and the guard loop match mute. The ban itself is written to the server's ban list
     * instead of Moderation.
     */
    private static int ban(CommandContext<class_2168> ctx, String reason) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        MinecraftServer server = source.method_9211();
        String timeText = StringArgumentType.getString(ctx, "time");
        long ms = Moderation.parseDuration(timeText);
        if (ms < 0) {
            source.method_9213(class_2561.method_43470("Неверное время: " + timeText
                    + ". Примеры: 30m, 1h, 2d, 1w, 1d12h, perm"));
            return 0;
        }
        // A zero duration gives a null expiry, which the ban entry takes as no end date. Otherwise
        // the expiry is absolute: ms of 3,600,000 gives a date one hour from now.
        Date expiry = ms == 0 ? null : new Date(System.currentTimeMillis() + ms);
        class_3335 list = server.method_3760().method_14563();
        List<String> names = new ArrayList<>();
        for (GameProfile profile : Targets.resolve(server, class_2191.method_9330(ctx, "target"))) {
            class_3222 online = server.method_3760().method_14602(profile.getId());
            if (!guard(source, online)) continue;
            // The entry records the profile, the current time as its start, the source's name as
            // who banned, the expiry and the reason. It is added even when the player is offline.
            list.method_14633(new class_3336(profile, new Date(),
                    source.method_9214(), expiry, reason));
            names.add(profile.getName());
            // This code does not disconnect the player itself. It passes the ban text, reason and
            // duration to Animations.ban.
            if (online != null) {
                Animations.ban(online, class_2561.method_43470("Вы забанены на этом сервере.\nПричина: "
                        + reason + "\nСрок: " + Moderation.describe(ms)), reason, Moderation.describe(ms));
            }
        }
        if (names.isEmpty()) return 0;
        source.method_9226(() -> class_2561.method_43470("§aБан: " + String.join(", ", names)
                + " (" + Moderation.describe(ms) + "). Причина: " + reason), true);
        return 1;
    }

    /**
     * The selector allows exactly one online player, so target is never null and guard applies
     * only the animation and home-cancel checks.
     */
    private static int kick(CommandContext<class_2168> ctx, String reason) throws CommandSyntaxException {
        class_2168 source = ctx.getSource();
        class_3222 target = class_2186.method_9315(ctx, "target");
        if (!guard(source, target)) return 0;
        // The disconnect message is built here, but the kick itself is left to Animations.kick,
        // which also gets the reason.
        Animations.kick(target, class_2561.method_43470("Вас кикнули с сервера.\nПричина: " + reason), reason);
        source.method_9226(() -> class_2561.method_43470("§aКик: " + target.method_5477().getString()
                + ". Причина: " + reason), true);
        return 1;
    }

    /**
     * Brigadier keeps root children in two private maps keyed by name, children and literals. Both
     * must lose the entry, or parsing could still find the old node through the map left over.
     */
    @SuppressWarnings("unchecked")
    private static void removeRootLiteral(CommandDispatcher<class_2168> dispatcher, String name) {
        try {
            RootCommandNode<class_2168> root = dispatcher.getRoot();
            for (String fieldName : new String[]{"children", "literals"}) {
                Field field = CommandNode.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                Map<String, ?> map = (Map<String, ?>) field.get(root);
                // Removing a name that is absent is a no-op, so this is harmless when the default
                // command was never registered.
                map.remove(name);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // On any reflection failure the old node stays, and the later registration merges into
            // it instead of replacing it; only this warning records that.
            AuctionMod.LOGGER.warn("Не удалось заменить стандартную команду /" + name, e);
        }
    }
}
