/*
 * Runs server-side visual and sound effects for players: a countdown before a teleport, a burst
 * when a warp is created, beams between trade partners, and mute, unmute, ban and kick sequences.
 * The server's periodic call to tick drives two shared static stores: RUNNING holds at most one
 * timed Task per player UUID, and LINKS holds short-lived trade beams. Each Task calls its Frame
 * once per tick with a rising age. After the last frame it is removed and its onFinish callback
 * runs, which performs the real teleport or disconnect. One-shot effects such as tradeSuccess and
 * tradeCancelled emit particles and sounds at once and store nothing.
 */
package com.example.auction.fx;

import com.example.auction.AuctionMod;
import com.example.auction.data.HomeManager;
import com.example.auction.data.SpawnManager;
import com.example.auction.data.WarpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2388;
import net.minecraft.class_2392;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_2400;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/** Серверные анимации телепортации и наказаний (мут, бан, кик). Серверный тикер -
 *  звук слышат все игроки рядом. Одна анимация на игрока. */
public final class Animations {

    private Animations() {}

    private enum Kind { HOME, PUNISH }

    // ---------------------------------------------------------------- тикер

    @FunctionalInterface
    private interface Frame { void run(class_3222 p, class_3218 w, int age); }

    /**
     * One timed animation: frame runs for ages 0 to duration-1, and onFinish runs in the tick
     * where age reaches duration; kind decides whether cancelHome and the death check apply to it.
     */
    private static final class Task {
        final Kind kind; final int duration; final Frame frame; final Consumer<class_3222> onFinish;
        int age = 0;
        Task(Kind kind, int duration, Frame frame, Consumer<class_3222> onFinish) {
            this.kind = kind; this.duration = duration; this.frame = frame; this.onFinish = onFinish;
        }
    }

    /**
     * Keyed by player UUID, so starting a new animation for a player replaces the old one without
     * running its onFinish.
     */
    private static final Map<UUID, Task> RUNNING = new HashMap<>();

    /**
     * True for any running animation of either kind; teleport uses this to refuse a second spell.
     */
    public static boolean isBusy(UUID id) { return RUNNING.containsKey(id); }
    /**
     * True only while a mute, unmute, ban or kick sequence is running for this player.
     */
    public static boolean isPunishing(UUID id) {
        Task t = RUNNING.get(id); return t != null && t.kind == Kind.PUNISH;
    }
    /** Отменяет анимацию телепортации (хоум/варп). */
    public static void cancelHome(UUID id) {
        // PUNISH tasks are left running, so a ban or kick cannot be cancelled this way; the
        // removed teleport's action never runs.
        Task t = RUNNING.get(id);
        if (t != null && t.kind == Kind.HOME) RUNNING.remove(id);
    }
    /**
     * Drops every task and link without calling any onFinish, so pending teleports and kick or ban
     * disconnects are discarded.
     */
    public static void clear() { RUNNING.clear(); LINKS.clear(); }

    /**
     * Expected once per server tick; link beams are advanced first so they keep animating even
     * when no Task is running.
     */
    public static void tick(MinecraftServer server) {
        tickLinks(server);
        if (RUNNING.isEmpty()) return;
        // Iterates over a snapshot because frames and onFinish callbacks may start, replace or
        // cancel tasks in RUNNING during the loop.
        for (Map.Entry<UUID, Task> entry : new ArrayList<>(RUNNING.entrySet())) {
            UUID id = entry.getKey();
            Task task = entry.getValue();
            // Skips an entry that an earlier callback in this same pass removed or replaced with a
            // new Task for that player.
            if (RUNNING.get(id) != task) continue;
            class_3222 player = server.method_3760().method_14602(id);
            // A player who is offline loses the task silently, with no onFinish; a HOME task also
            // ends when the method_5805 check fails, while PUNISH tasks keep going.
            if (player == null || (task.kind == Kind.HOME && !player.method_5805())) {
                RUNNING.remove(id);
                continue;
            }
            // A failing frame is only logged; age still advances below, so the task still reaches
            // its end.
            try {
                task.frame.run(player, player.method_51469(), task.age);
            } catch (RuntimeException e) {
                AuctionMod.LOGGER.warn("Ошибка кадра анимации", e);
            }
            // With duration 60, frames see ages 0..59, and after the frame at age 59 age becomes
            // 60 and the task finishes.
            task.age++;
            if (task.age >= task.duration) {
                // Removed before onFinish runs, so a callback that starts a new animation for the
                // same player is not erased right after it is stored.
                RUNNING.remove(id);
                try {
                    task.onFinish.accept(player);
                } catch (RuntimeException e) {
                    AuctionMod.LOGGER.warn("Ошибка завершения анимации", e);
                }
            }
        }
    }

    /**
     * Overwrites any task already stored for id; only teleport checks isBusy beforehand.
     */
    private static void start(UUID id, Kind kind, int duration, Frame frame, Consumer<class_3222> onFinish) {
        RUNNING.put(id, new Task(kind, duration, frame, onFinish));
    }

    // ---------------------------------------------------------------- помощники

    private static void sound(class_3218 w, class_243 pos, class_3414 s, float vol, float pitch) {
        // Plays at the given position with a null first argument and category field_15248, so the
        // sound is emitted from the world and heard by nearby players.
        w.method_43128(null, pos.field_1352, pos.field_1351, pos.field_1350, s,
                class_3419.field_15248, vol, pitch);
    }

    /**
     * The count and offset arguments are handed through unchanged to the world's particle call.
     */
    private static void fx(class_3218 w, class_2394 p, double x, double y, double z,
                           int count, double dx, double dy, double dz, double speed) {
        w.method_14199(p, x, y, z, count, dx, dy, dz, speed);
    }

    /**
     * Convenience form that uses one spread value for all three axes.
     */
    private static void fx(class_3218 w, class_2394 p, class_243 pos,
                           int count, double spread, double speed) {
        w.method_14199(p, pos.field_1352, pos.field_1351, pos.field_1350,
                count, spread, spread, spread, speed);
    }

    /** Частица с иконкой предмета (ITEM с ItemStack). */
    private static class_2394 bits(class_1792 item) {
        return new class_2392(class_2398.field_11218, new class_1799(item));
    }

    /**
     * Sends three packets on the player's connection: one built from 5, stay and 10, then the
     * subtitle text, then the title text.
     */
    private static void title(class_3222 p, String title, String subtitle, int stay) {
        p.field_13987.method_14364(new class_5905(5, stay, 10));
        p.field_13987.method_14364(new class_5903(class_2561.method_43470(subtitle)));
        p.field_13987.method_14364(new class_5904(class_2561.method_43470(title)));
    }

    /**
     * Applies two effects for the given number of ticks with amplifiers 9 and 128 and both boolean
     * flags false.
     */
    private static void freeze(class_3222 p, int ticks) {
        p.method_6092(new class_1293(class_1294.field_5909, ticks, 9, false, false));
        p.method_6092(new class_1293(class_1294.field_5913, ticks, 128, false, false));
    }

    /** Точка перед ртом игрока (по взгляду). */
    private static class_243 mouth(class_3222 p) {
        class_243 look = p.method_5828(1f);
        // Shifts the method_33571 position forward by 0.28 times the look vector's x and z and
        // down by 0.24, ignoring the look's vertical part.
        return p.method_33571().method_1031(look.field_1352 * 0.28, -0.24, look.field_1350 * 0.28);
    }

    /** Горизонтальный вектор вправо от игрока. */
    private static class_243 rightOf(class_3222 p) {
        class_243 look = p.method_5828(1f);
        // Only the horizontal part of the look direction is used, so the result lies flat even
        // when the player looks up or down.
        double len = Math.sqrt(look.field_1352 * look.field_1352 + look.field_1350 * look.field_1350);
        // When the player looks almost straight up or down the horizontal length is near zero, so
        // a fixed x axis is returned instead of dividing by it.
        if (len < 1.0e-4) return new class_243(1, 0, 0);
        // Rotates the normalized (x, z) to (-z, x); for example a look of (0, 0, 1) gives (-1, 0,
        // 0).
        return new class_243(-look.field_1350 / len, 0, look.field_1352 / len);
    }

    // ================================================================ ТЕЛЕПОРТАЦИЯ

    private static final int TELEPORT_TICKS = 60; // 3 секунды

    /**
     * The Home object is captured now, so the teleport goes to the home as it was at cast time.
     */
    public static boolean homeTeleport(class_3222 player, HomeManager.Home home) {
        return teleport(player, "дом «" + home.name() + "»", STYLE_HOME, p -> HomeManager.teleport(p, home));
    }

    public static boolean warpTeleport(class_3222 player, WarpManager.Warp warp) {
        return teleport(player, "варп «" + warp.getName() + "»", STYLE_WARP, p -> WarpManager.teleport(p, warp));
    }

    /**
     * The destination world and block are fixed when the spell starts and used after the 60-tick
     * countdown.
     */
    public static boolean rtpTeleport(class_3222 player, class_3218 world, class_2338 target, String name) {
        return teleport(player, name, STYLE_RTP, p -> {
            // Adds 0.5 to x and z to land in the middle of the block, and keeps the player's
            // current method_36454 and method_36455 values.
            p.method_14251(world, target.method_10263() + 0.5, target.method_10264(),
                    target.method_10260() + 0.5, p.method_36454(), p.method_36455());
            p.method_7353(class_2561.method_43470("\u00a7bВы телепортированы: \u00a7f"
                    + target.method_10263() + ", " + target.method_10264() + ", " + target.method_10260()), false);
        });
    }

    /**
     * Only the target's UUID and name are kept, so the target is looked up again when the
     * countdown ends.
     */
    public static boolean tpaTeleport(class_3222 from, class_3222 toPlayer) {
        UUID toId = toPlayer.method_5667();
        String toName = toPlayer.method_5477().getString();
        return teleport(from, "игроку " + toName, STYLE_TPA, p -> {
            MinecraftServer srv = p.method_5682();
            // If the target has left during the countdown, the caster gets a message and stays
            // where they are.
            class_3222 target = srv == null ? null : srv.method_3760().method_14602(toId);
            if (target == null) {
                p.method_7353(class_2561.method_43470("\u00a7cИгрок вышел из игры, телепорт отменён."), false);
                return;
            }
            p.method_14251(target.method_51469(), target.method_23317(), target.method_23318(),
                    target.method_23321(), p.method_36454(), p.method_36455());
            p.method_7353(class_2561.method_43470("\u00a7dВы телепортировались к игроку \u00a7f" + toName), false);
        });
    }

    public static boolean spawnTeleport(class_3222 player) {
        return teleport(player, "спавн", STYLE_SPAWN, p -> {
            // The success message is sent only when SpawnManager.teleportNow returns true;
            // otherwise the finish effects still play but nothing else happens.
            if (SpawnManager.teleportNow(p)) {
                p.method_7353(class_2561.method_43470("\u00a76Вы вернулись на спавн."), false);
            }
        });
    }

    /**
     * Style codes pick particle and sound choices inside teleport; any value other than those
     * listed falls back to the home look.
     */
    private static final int STYLE_HOME = 0, STYLE_WARP = 1, STYLE_RTP = 2, STYLE_TPA = 3, STYLE_SPAWN = 4;

    /**
     * Returns false and starts nothing if the player already has any animation; otherwise it
     * queues a 60-tick HOME task whose onFinish runs action and returns true.
     */
    private static boolean teleport(class_3222 player, String label, int style, Consumer<class_3222> action) {
        boolean warp = style == STYLE_WARP;
        if (isBusy(player.method_5667())) {
            player.method_7353(class_2561.method_43470("\u00a7cПодождите - анимация ещё идёт!"), true);
            return false;
        }
        player.method_7353(class_2561.method_43470((warp ? "\u00a75" : "\u00a7d")
                + "Вы начали читать заклинание телепортации: " + label + "..."), false);

        // Kind.HOME lets cancelHome or the death check in tick stop the spell before action runs.
        start(player.method_5667(), Kind.HOME, TELEPORT_TICKS, (p, w, age) -> {
            class_243 c = p.method_19538();
            double progress = age / (double) TELEPORT_TICKS;

            // Two orbs, half a turn apart, each advancing 0.5 radians per tick.
            for (int r = 0; r < 2; r++) {
                double a = age * 0.5 + r * Math.PI;
                // The circle shrinks from radius 1.1 at age 0 to about 0.61 at age 59, since
                // progress is age/60.
                double rad = 1.1 - 0.5 * progress;
                // Height climbs 0.07 per tick and wraps every 2 blocks, which is about every 29
                // ticks.
                double yy = c.field_1351 + (age * 0.07) % 2.0;
                class_2400 orb = switch (style) {
                    case STYLE_WARP -> class_2398.field_11216;
                    case STYLE_RTP  -> class_2398.field_11204;
                    case STYLE_TPA  -> class_2398.field_11201;
                    case STYLE_SPAWN -> class_2398.field_11220;
                    default         -> class_2398.field_11207;
                };
                fx(w, orb, c.field_1352 + Math.cos(a) * rad, yy, c.field_1350 + Math.sin(a) * rad,
                        1, 0, 0, 0, 0);
                fx(w, class_2398.field_11215, c.field_1352 + Math.cos(a + 1.5) * rad, yy + 0.3,
                        c.field_1350 + Math.sin(a + 1.5) * rad, 2, 0.1, 0.1, 0.1, 0.1);
            }

            // On even ticks, 16 points spaced PI/8 apart form a ground ring of radius 1.3 that
            // turns 0.1 radians per tick.
            if (age % 2 == 0) {
                for (int i = 0; i < 16; i++) {
                    double a = i * Math.PI / 8 + age * 0.1;
                    fx(w, style == STYLE_WARP ? class_2398.field_11214
                                   : style == STYLE_RTP ? class_2398.field_11248
                                   : style == STYLE_SPAWN ? class_2398.field_11207
                                   : class_2398.field_11249,
                            c.field_1352 + Math.cos(a) * 1.3, c.field_1351 + 0.05,
                            c.field_1350 + Math.sin(a) * 1.3, 1, 0, 0, 0, 0);
                }
            }

            // A rising column that climbs 0.15 per tick and wraps every 3 blocks is added for the
            // warp, rtp and spawn styles only.
            if (warp || style == STYLE_RTP || style == STYLE_SPAWN) {
                fx(w, class_2398.field_11207, c.field_1352,
                        c.field_1351 + (age * 0.15) % 3.0, c.field_1350, 2, 0.05, 0, 0.05, 0);
            }

            // The denser burst over the last 19 frames, ages 41 to 59, marks the final second
            // before the jump.
            if (age > 40) {
                fx(w, class_2398.field_23190, c.field_1352, c.field_1351 + 1,
                        c.field_1350, 4, 0.3, 0.6, 0.3, 0.05);
            }

            // Three sound cues: the start at age 0, the midpoint at 30, and TELEPORT_TICKS - 14 =
            // 46, just before the end.
            if (age == 0) sound(w, c, style == STYLE_RTP ? class_3417.field_14702
                    : (warp || style == STYLE_SPAWN) ? class_3417.field_14703 : class_3417.field_14891,
                    1.0F, 1.3F);
            if (age == 30) sound(w, c, warp ? class_3417.field_19197 : class_3417.field_15119, 1.0F, 0.8F);
            if (age == TELEPORT_TICKS - 14) sound(w, c, class_3417.field_15193, 1.0F, 1.2F);

            // The countdown rounds up: age 0 gives (60+19)/20 = 3, age 20 gives 59/20 = 2, and age
            // 40 gives 39/20 = 1.
            if (age % 20 == 0) {
                p.method_7353(class_2561.method_43470((warp ? "\u00a75" : "\u00a7d")
                        + "✦ Телепортация через \u00a7f" + ((TELEPORT_TICKS - age) + 19) / 20 + " \u00a77сек. ✦"), true);
            }
        }, p -> {
            // Departure effects use the position and world read before action moves the player.
            class_243 a = p.method_19538();
            class_3218 wa = p.method_51469();
            fx(wa, class_2398.field_17909, a.field_1352, a.field_1351 + 1, a.field_1350, 1, 0, 0, 0, 0);
            fx(wa, class_2398.field_23190, a.field_1352, a.field_1351 + 1, a.field_1350, 60, 0.4, 0.8, 0.4, 0.2);
            fx(wa, class_2398.field_11207, a.field_1352, a.field_1351 + 1, a.field_1350, 30, 0.3, 0.8, 0.3, 0.15);
            sound(wa, a, class_3417.field_14879, 1.0F, 1.0F);

            // The actual teleport; the styles that call method_14251 can change both the position
            // and the world.
            action.accept(p);

            // Position and world are read again so the arrival effects appear where the player
            // ended up; if action did not move them, both bursts play in the same place.
            class_243 b = p.method_19538();
            class_3218 wb = p.method_51469();
            fx(wb, class_2398.field_11214, b.field_1352, b.field_1351 + 1, b.field_1350, 60, 0.4, 0.8, 0.4, 0.3);
            fx(wb, class_2398.field_11207, b.field_1352, b.field_1351 + 1, b.field_1350, 30, 0.3, 0.8, 0.3, 0.15);
            fx(wb, class_2398.field_17909, b.field_1352, b.field_1351 + 1, b.field_1350, 1, 0, 0, 0, 0);
            sound(wb, b, class_3417.field_14879, 1.0F, 1.2F);
        });
        return true;
    }

    /** Создание варпа: расходящееся кольцо и столб частиц. */
    public static void warpCreated(class_3222 player, String name) {
        // Has no isBusy check and replaces any running animation, including a teleport whose
        // action then never runs.
        title(player, "\u00a7dВАРП СОЗДАН", "\u00a77" + name, 50);
        // Stored as Kind.HOME, so cancelHome or the death check can cut the 40-tick effect short.
        start(player.method_5667(), Kind.HOME, 40, (p, w, age) -> {
            class_243 c = p.method_19538();
            // The ring widens 0.07 per tick, from 0.3 at age 0 to 3.03 at age 39; its 24 points
            // are PI/12 apart.
            double r = 0.3 + age * 0.07;
            for (int i = 0; i < 24; i++) {
                double a = i * Math.PI / 12;
                fx(w, class_2398.field_11207, c.field_1352 + Math.cos(a) * r,
                        c.field_1351 + 0.1, c.field_1350 + Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
            fx(w, class_2398.field_11207, c.field_1352, c.field_1351 + age * 0.12, c.field_1350,
                    3, 0.05, 0, 0.05, 0);
            double a = age * 0.6;
            fx(w, class_2398.field_11215, c.field_1352 + Math.cos(a), c.field_1351 + 0.5 + age * 0.04,
                    c.field_1350 + Math.sin(a), 3, 0.1, 0.1, 0.1, 0.1);
            if (age == 0) {
                sound(w, c, class_3417.field_14703, 1.0F, 1.2F);
                sound(w, c, class_3417.field_15195, 0.8F, 1.0F);
            }
            if (age == 20) sound(w, c, class_3417.field_14800, 1.0F, 1.0F);
        }, p -> {
            class_243 c = p.method_19538();
            class_3218 w = p.method_51469();
            fx(w, class_2398.field_11248, c.field_1352, c.field_1351 + 1, c.field_1350, 50, 0.5, 0.8, 0.5, 0.2);
            fx(w, class_2398.field_11220, c.field_1352, c.field_1351 + 1, c.field_1350, 30, 0.5, 0.8, 0.5, 0.3);
            sound(w, c, class_3417.field_14917, 1.0F, 1.0F);
        });
    }

    // ================================================================ ТОРГОВЫЕ СВЯЗИ

    private static final class Link {
        /**
         * Player UUIDs, resolved each tick, so a link never holds a player object.
         */
        final UUID a, b;
        int age = 0;
        Link(UUID a, UUID b) { this.a = a; this.b = b; }
    }
    /**
     * Not deduplicated: calling tradeStart twice for the same pair draws two beams.
     */
    private static final List<Link> LINKS = new ArrayList<>();

    /** Луч частиц между участниками сделки (30 тиков). */
    public static void tradeStart(class_3222 a, class_3222 b) {
        // The link starts at age 0 and is animated by tickLinks until it expires.
        LINKS.add(new Link(a.method_5667(), b.method_5667()));
        sound(a.method_51469(), a.method_19538(), class_3417.field_15119, 1.0F, 1.2F);
        sound(b.method_51469(), b.method_19538(), class_3417.field_15119, 1.0F, 1.2F);
    }

    /**
     * A link is dropped when either player is offline, the two are in different worlds, or it has
     * drawn 30 frames, ages 0..29.
     */
    private static void tickLinks(MinecraftServer server) {
        if (LINKS.isEmpty()) return;
        for (Link link : new ArrayList<>(LINKS)) {
            class_3222 a = server.method_3760().method_14602(link.a);
            class_3222 b = server.method_3760().method_14602(link.b);
            if (a == null || b == null || link.age >= 30
                    || a.method_51469() != b.method_51469()) {
                LINKS.remove(link);
                continue;
            }
            class_3218 w = a.method_51469();
            class_243 pa = a.method_33571();
            class_243 pb = b.method_33571();
            // The beam is skipped while the players are 48 or more blocks apart, but the link
            // keeps ageing and the circles are still drawn.
            if (pa.method_1022(pb) < 48) {
                for (int i = 0; i < 8; i++) {
                    // Eight points spaced 1/8 apart slide 0.08 along the line each tick and wrap;
                    // at age 5 point 0 sits at t = 0.4 and point 1 at 0.525.
                    double t = (link.age * 0.08 + i / 8.0) % 1.0;
                    class_243 pt = pa.method_35590(pb, t);
                    fx(w, class_2398.field_11207, pt.field_1352, pt.field_1351, pt.field_1350,
                            1, 0.03, 0.03, 0.03, 0);
                    if (i % 2 == 0) fx(w, class_2398.field_11215, pt.field_1352, pt.field_1351, pt.field_1350,
                            1, 0.1, 0.1, 0.1, 0);
                }
            }
            // маленькие круги вокруг обоих
            for (class_3222 p : new class_3222[]{a, b}) {
                class_243 c = p.method_19538();
                // Radius pulses from 0.6 to 1.16 and resets every 15 ticks.
                double rr = 0.6 + (link.age % 15) * 0.04;
                for (int i = 0; i < 10; i++) {
                    // Ten points PI/5 apart, turning 0.2 radians per tick; both circles use a's
                    // world, which the check above keeps the same as b's.
                    double ang = i * Math.PI / 5 + link.age * 0.2;
                    fx(w, class_2398.field_11211, c.field_1352 + Math.cos(ang) * rr,
                            c.field_1351 + 0.2, c.field_1350 + Math.sin(ang) * rr, 1, 0, 0, 0, 0);
                }
            }
            link.age++;
        }
    }

    /** Сделка завершена. */
    public static void tradeSuccess(class_3222 a, class_3222 b) {
        // One-shot burst and two sounds at each player's own position and world; LINKS is left
        // untouched.
        for (class_3222 p : new class_3222[]{a, b}) {
            class_243 c = p.method_19538();
            class_3218 w = p.method_51469();
            fx(w, class_2398.field_11220, c.field_1352, c.field_1351 + 1, c.field_1350, 30, 0.4, 0.7, 0.4, 0.3);
            fx(w, class_2398.field_11211, c.field_1352, c.field_1351 + 1, c.field_1350, 12, 0.5, 0.7, 0.5, 0);
            sound(w, c, class_3417.field_14933, 1.0F, 1.0F);
            sound(w, c, class_3417.field_14709, 0.6F, 1.2F);
        }
    }

    /**
     * One-shot effect for a single player; it does not remove that player's trade link.
     */
    public static void tradeCancelled(class_3222 p) {
        class_243 c = p.method_19538();
        class_3218 w = p.method_51469();
        fx(w, class_2398.field_11251, c.field_1352, c.field_1351 + 1, c.field_1350, 12, 0.4, 0.6, 0.4, 0.02);
        fx(w, class_2398.field_11231, c.field_1352, c.field_1351 + 2, c.field_1350, 2, 0.2, 0.1, 0.2, 0);
        sound(w, c, class_3417.field_15008, 1.0F, 1.0F);
    }

    // ================================================================ НАКАЗАНИЯ

    public static void mute(class_3222 target, String reason, String length) {
        // The reason and length strings are shown as given in both the title and the chat message.
        title(target, "\u00a7cВАС ЗАГЛУШИЛИ", "\u00a77" + reason + " \u00a78(" + length + ")", 60);
        target.method_7353(class_2561.method_43470(
                "\u00a7cВам заклеили рот (" + length + "). Причина: " + reason), false);

        // A 50-tick PUNISH task that replaces whatever this player was running; cancelHome cannot
        // stop it.
        start(target.method_5667(), Kind.PUNISH, 50, (p, w, age) -> {
            class_243 m = mouth(p);
            class_243 rt = rightOf(p);

            if (age < 30) {
                // три горизонтальные полоски поперёк рта, каждая от края к краю
                int stripe = age / 10;                              // 0..2
                // Each stripe is drawn over 10 ticks from edge to edge; at age 13, stripe 1 is at
                // t = (3/9 - 0.5) * 0.44 ≈ -0.073, and stripe heights are -0.05, 0 and +0.05.
                double t = ((age % 10) / 9.0 - 0.5) * 0.44;         // -0.22..0.22
                // The horizontal offset runs along rightOf, so the stripe crosses the mouth
                // whatever way the player faces.
                class_243 pt = m.method_1031(rt.field_1352 * t, (stripe - 1) * 0.05, rt.field_1350 * t);
                fx(w, bits(class_1802.field_8407), pt, 3, 0.02, 0.01);
                fx(w, class_2398.field_29642, pt, 1, 0.01, 0);
            } else if (age < 40) {
                // вертикальная полоска по центру рта
                double t = ((age - 30) / 9.0 - 0.5) * 0.30;
                class_243 pt = m.method_1031(0, t, 0);
                fx(w, bits(class_1802.field_8407), pt, 3, 0.02, 0.01);
                fx(w, class_2398.field_29642, pt, 1, 0.01, 0);
            }

            // One sound per stripe, with the pitch rising 1.0, 1.2, 1.4.
            if (age == 0 || age == 10 || age == 20) {
                sound(w, m, class_3417.field_14788, 1.0F, 1.0F + age * 0.02F);
            }
            if (age == 30) sound(w, m, class_3417.field_14667, 1.0F, 0.8F);
            // Final cue after the vertical stripe is done, placed 0.5 above the method_33571
            // position.
            if (age == 42) {
                sound(w, m, class_3417.field_15008, 1.0F, 0.7F);
                fx(w, class_2398.field_11231, p.method_33571().method_1031(0, 0.5, 0), 3, 0.3, 0);
            }
        }, p -> p.method_7353(class_2561.method_43470("\u00a77Ммм... ммм!"), true));
    }

    public static void unmute(class_3222 target) {
        title(target, "\u00a7aМУТ СНЯТ", "\u00a77Можно говорить", 40);
        target.method_7353(class_2561.method_43470("\u00a7aС вашего рта сняли скотч - мут снят."), false);

        // The 30-tick sequence replaces any running animation, including an unfinished mute
        // sequence.
        start(target.method_5667(), Kind.PUNISH, 30, (p, w, age) -> {
            class_243 m = mouth(p);
            class_243 rt = rightOf(p);
            if (age < 24) {
                // The offset runs from +0.22 at age 0 to -0.22 at age 23, the reverse of mute's
                // stripe direction.
                double t = (0.5 - age / 23.0) * 0.44;
                class_243 pt = m.method_1031(rt.field_1352 * t, 0, rt.field_1350 * t);
                fx(w, bits(class_1802.field_8407), pt, 4, 0.05, 0.15); // скотч летит
                fx(w, class_2398.field_29643, pt, 1, 0.02, 0);
            }
            if (age == 0) sound(w, m, class_3417.field_15194, 1.0F, 0.9F);
            if (age == 12) sound(w, m, class_3417.field_15194, 1.0F, 1.3F);
            if (age == 24) {
                sound(w, m, class_3417.field_14815, 1.0F, 1.2F);
                fx(w, class_2398.field_11211, p.method_33571().method_1031(0, 0.4, 0), 8, 0.4, 0);
            }
        }, p -> p.method_7353(class_2561.method_43470("\u00a7aВы снова можете писать в чат!"), true));
    }

    /** Бан: игрок замирает, вокруг собирается клетка из частиц, затем отключение. */
    public static void ban(class_3222 target, class_2561 kickMessage,
                           String reason, String length) {
        title(target, "\u00a74ВЫ ЗАБАНЕНЫ", "\u00a77" + reason + " \u00a78(" + length + ")", 70);
        target.method_7353(class_2561.method_43470("\u00a7cВас заперли! Срок: " + length + ". Причина: " + reason), false);
        // The effects last 100 ticks, longer than the 70-tick sequence, so they are still active
        // when onFinish runs.
        freeze(target, 100);

        // PUNISH tasks survive the death check, but if the player goes offline first the task is
        // dropped and kickMessage is never sent by this code.
        start(target.method_5667(), Kind.PUNISH, 70, (p, w, age) -> {
            class_243 c = p.method_19538();

            // Первые 40 тиков - частицы блока по кругу вокруг игрока на двух уровнях
            if (age < 40 && age % 2 == 0) {
                // On even ages below 40, i counts 0..19; each i places one point, 10 per ring.
                int i = age / 2;
                double a = (i % 10) * (Math.PI / 5);
                // The first ten points form a ring at height 0.5 and the next ten at 1.5; for
                // example age 26 gives i = 13, angle 3*PI/5 and height 1.5.
                double y = i < 10 ? 0.5 : 1.5;
                double x = c.field_1352 + Math.cos(a) * 0.95;
                double z = c.field_1350 + Math.sin(a) * 0.95;
                fx(w, new class_2388(class_2398.field_35434,
                        class_2246.field_10576.method_9564()), x, c.field_1351 + y, z,
                        1, 0, 0, 0, 0);
                fx(w, class_2398.field_11205, x, c.field_1351 + y, z, 6, 0.1, 0.3, 0.1, 0.1);
                // A sound on every second point, so every 4 ticks, with pitch 0.8 + (i%5)*0.1; i =
                // 4 gives 1.2.
                if (i % 2 == 0) sound(w, c, class_3417.field_24063, 1.0F, 0.8F + (i % 5) * 0.1F);
            }

            // Над головой - частицы предмета
            if (age < 50) {
                // Drawn on every frame below age 50, 2.4 above the player's position.
                fx(w, bits(class_1802.field_23983), c.field_1352, c.field_1351 + 2.4, c.field_1350,
                        2, 0.5, 0.1, 0.5, 0);
            }

            // Финальный удар: звуки и всплеск частиц предметов
            if (age == 44) {
                sound(w, c, class_3417.field_15131, 1.2F, 0.7F);
                sound(w, c, class_3417.field_14819, 1.2F, 0.6F);
                fx(w, bits(class_1802.field_8076), c.field_1352, c.field_1351 + 1, c.field_1350,
                        25, 0.6, 0.8, 0.6, 0.1);
                fx(w, bits(class_1802.field_8366), c.field_1352, c.field_1351 + 1.2, c.field_1350,
                        8, 0.3, 0.3, 0.3, 0.05);
            }
            // Repeats at ages 44, 48, and so on up to 68.
            if (age >= 44 && age % 4 == 0) {
                fx(w, class_2398.field_11251, c.field_1352, c.field_1351 + 1, c.field_1350, 6, 0.5, 0.8, 0.5, 0.01);
            }
            // A last sound 18 ticks before onFinish hands kickMessage to method_52396.
            if (age == 52) sound(w, c, class_3417.field_21076, 1.0F, 0.6F);
        }, p -> p.field_13987.method_52396(kickMessage));
    }

    /** Кик: короткая феерия перед disconnect. */
    public static void kick(class_3222 target, class_2561 kickMessage, String reason) {
        // Unlike ban, the text is shown without a length.
        title(target, "\u00a7cВАС КИКНУЛИ", "\u00a77" + reason, 40);
        target.method_7353(class_2561.method_43470("\u00a7cВас выкидывают с сервера. Причина: " + reason), false);
        // The first effect matches the 40-tick sequence; the second lasts 400 ticks.
        target.method_6092(new class_1293(class_1294.field_5902, 40, 5, false, false));
        target.method_6092(new class_1293(class_1294.field_5906, 400, 0, false, false));

        // A 40-tick PUNISH sequence with steady particles every frame and an extra burst and sound
        // only at age 0.
        start(target.method_5667(), Kind.PUNISH, 40, (p, w, age) -> {
            class_243 c = p.method_19538();
            fx(w, class_2398.field_11248, c.field_1352, c.field_1351, c.field_1350, 4, 0.2, 0.1, 0.2, 0.05);
            fx(w, class_2398.field_11204, c.field_1352, c.field_1351 + 0.2, c.field_1350, 3, 0.3, 0.1, 0.3, 0.02);
            if (age == 0) {
                sound(w, c, class_3417.field_14702, 1.2F, 0.9F);
                fx(w, class_2398.field_11203, c.field_1352, c.field_1351 + 0.1, c.field_1350, 20, 0.4, 0.1, 0.4, 0.05);
            }
        }, p -> {
            class_243 c = p.method_19538();
            class_3218 w = p.method_51469();
            fx(w, class_2398.field_17909, c.field_1352, c.field_1351 + 1, c.field_1350, 1, 0, 0, 0, 0);
            fx(w, class_2398.field_11236, c.field_1352, c.field_1351 + 1, c.field_1350, 1, 0, 0, 0, 0);
            fx(w, class_2398.field_11248, c.field_1352, c.field_1351 + 1, c.field_1350, 40, 0.4, 0.6, 0.4, 0.2);
            sound(w, c, class_3417.field_14917, 1.2F, 1.0F);
            // Final effects are spawned before method_52396 receives kickMessage, while the
            // player's position and world can still be read.
            p.field_13987.method_52396(kickMessage);
        });
    }
}
