/*
 * Holds an optional custom spawn point and the set of player ids already handled on join, both
 * saved through toNbt/fromNbt and flagged for saving with AuctionManager.markDirty when they
 * change. resolve() returns the custom spawn, or the overworld's spawn block centred on the block,
 * and teleportNow() turns the stored dimension id into a loaded world and moves the player there.
 * onJoin() records each player once and skips players who already have a playerdata file. Every
 * other player is teleported to the custom spawn when one is set, announced to everyone else
 * online, and sent a list of clickable commands.
 */
package com.example.auction.data;

import com.example.auction.fx.Effects;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5250;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/** Server spawn point plus the greeting for first-time joiners. */
public final class SpawnManager {
    private SpawnManager() {
    }

    /** A spawn position together with its dimension id. */
    public record Spawn(String dimension, double x, double y, double z, float yaw, float pitch) {
    }

    /**
     * Null means no custom spawn; resolve() then falls back to the world spawn.
     */
    private static Spawn spawn = null;
    /**
     * Ids already processed by onJoin; checked first so each player is greeted at most once while
     * the set persists.
     */
    private static final Set<UUID> seen = new HashSet<>();

    public static boolean hasCustomSpawn() {
        return spawn != null;
    }

    /** Pins the spawn to the player's current position. */
    public static void set(class_3222 player) {
        // The dimension is stored as its registry id string so it survives saving, and position
        // and rotation are copied exactly.
        spawn = new Spawn(player.method_51469().method_27983().method_29177().toString(),
                player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(),
                player.method_36455());
        AuctionManager.markDirty();
    }

    /** Spawn to teleport to — custom when set, otherwise the real world spawn. */
    public static Spawn resolve(MinecraftServer server) {
        if (spawn != null) {
            return spawn;
        }
        class_3218 overworld = server.method_30002();
        class_2338 pos = overworld.method_43126();
        // The 0.5 offsets centre the player on the spawn block; y is kept as is and rotation is
        // zero.
        return new Spawn("minecraft:overworld", pos.method_10263() + 0.5, pos.method_10264(),
                pos.method_10260() + 0.5, 0.0F, 0.0F);
    }

    /** Teleports a player to the server spawn. Returns false if it failed. */
    public static boolean teleportNow(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return false;
        }
        Spawn s = resolve(server);
        // A malformed id parses to null and is handled by the same failure path as an unknown
        // dimension.
        class_2960 id = class_2960.method_12829(s.dimension());
        class_3218 world = id == null ? null
                : server.method_3847(class_5321.method_29179(class_7924.field_41223, id));
        // Fails when the saved dimension is not loaded on this server, telling the player instead
        // of teleporting.
        if (world == null) {
            player.method_7353(class_2561.method_43470("§cМир спавна недоступен."), false);
            return false;
        }
        player.method_14251(world, s.x(), s.y(), s.z(), s.yaw(), s.pitch());
        return true;
    }

    /** One clickable command line shown to a new player. */
    private static class_5250 hint(String command, String description) {
        // Builds a bullet, the command in its own style with a click event that carries the
        // command text and a hover prompt, then the plain description.
        return class_2561.method_43470(" §8• ").method_10852(class_2561.method_43470(command)
                .method_27692(class_124.field_1054)
                .method_27694(st -> st
                        .method_10958(new class_2558(class_2558.class_2559.field_11745, command))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43470("Нажмите, чтобы вставить команду")))))
                .method_10852(class_2561.method_43470(" §7- " + description));
    }

    /** Called on every join; greets new players and tells online ones about them. */
    public static void onJoin(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // Players already in the seen set return immediately, so later joins do nothing.
        if (server == null || seen.contains(player.method_5667())) {
            return;
        }
        // Recorded before the playerdata check, so players who return later are not checked again
        // either.
        seen.add(player.method_5667());
        AuctionManager.markDirty();

        // An existing playerdata file means this isn't truly a first join.
        Path dataFile = server.method_27050(class_5218.field_24182)
                .resolve(player.method_5667() + ".dat");
        if (Files.exists(dataFile)) {
            return;
        }
        String name = player.method_5477().getString();

        // Without a custom spawn the player stays where the game placed them.
        if (spawn != null) {
            teleportNow(player);
        }

        // Reference comparison skips the newcomer, who gets a separate welcome below.
        for (class_3222 other : server.method_3760().method_14571()) {
            if (other != player) {
                other.method_7353(class_2561.method_43470(
                        "§6✦ Приветствуем нового игрока §e" + name + "§6 на сервере! ✦"), false);
            }
        }
        player.method_7353(class_2561.method_43470("§6§m                                        "), false);
        player.method_7353(class_2561.method_43470("§6✦ §eДобро пожаловать, §f" + name + "§e! §6✦"), false);
        // Only reports the amount formatted by AuctionManager.money; nothing is credited here.
        player.method_7353(class_2561.method_43470("§7Вам выдано §6" + AuctionManager.money(AuctionManager.START_BALANCE)
                + " §7на старте."), false);
        player.method_7353(class_2561.method_43470("§7Что умеет сервер (нажмите на команду):"), false);
        player.method_7353(hint("/ah", "аукцион и банк"), false);
        player.method_7353(hint("/home", "дома (создать: /sethome <название>)"), false);
        player.method_7353(hint("/warp", "варпы"), false);
        player.method_7353(hint("/rtp", "случайная телепортация"), false);
        player.method_7353(hint("/tpa", "телепорт к игроку"), false);
        player.method_7353(hint("/spawn", "вернуться на спавн"), false);
        player.method_7353(class_2561.method_43470("§6§m                                        "), false);
        Effects.welcome(player);
    }

    static class_2487 toNbt() {
        class_2487 root = new class_2487();
        // The spawn key is written only when a custom spawn exists; fromNbt treats its absence as
        // no custom spawn.
        if (spawn != null) {
            class_2487 s = new class_2487();
            s.method_10582("dim", spawn.dimension());
            s.method_10549("x", spawn.x());
            s.method_10549("y", spawn.y());
            s.method_10549("z", spawn.z());
            s.method_10548("yaw", spawn.yaw());
            s.method_10548("pitch", spawn.pitch());
            root.method_10566("spawn", s);
        }
        class_2499 list = new class_2499();
        for (UUID id : seen) {
            list.add(class_2519.method_23256(id.toString()));
        }
        root.method_10566("seen", list);
        return root;
    }

    static void fromNbt(class_2487 root) {
        // Both fields are reset first, so keys missing from the tag load as no spawn and an empty
        // seen set.
        spawn = null;
        seen.clear();
        if (root.method_10545("spawn")) {
            class_2487 s = root.method_10562("spawn");
            // Key names must match the ones written in toNbt.
            spawn = new Spawn(s.method_10558("dim"), s.method_10574("x"), s.method_10574("y"),
                    s.method_10574("z"), s.method_10583("yaw"), s.method_10583("pitch"));
        }
        // Type 8 is the NBT string tag, so only a list of strings is read; other content yields an
        // empty list.
        class_2499 list = root.method_10554("seen", 8);
        for (int i = 0; i < list.size(); i++) {
            // UUID.fromString throws on a string that is not a valid UUID, which aborts the rest
            // of the load.
            seen.add(UUID.fromString(list.method_10608(i)));
        }
    }

    static void clear() {
        spawn = null;
        seen.clear();
    }
}
