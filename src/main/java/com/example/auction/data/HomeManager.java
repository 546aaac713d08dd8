/*
 * Keeps saved positions (homes) and a home limit for each player in two static maps keyed by UUID.
 * fromNbt fills both maps and toNbt writes them back. setHome checks the name first. It then
 * replaces a home whose name matches ignoring case, or appends a new one if the list is below the
 * player's limit. Every change calls AuctionManager.markDirty so the shared save picks it up.
 * teleport turns the stored dimension string back into a world and moves the player only when that
 * world is found.
 */
package com.example.auction.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

/**
 * Домашние точки игроков. Лимит по умолчанию — 1 дом, его можно изменить
 * через {@link #setLimit}. Дом с тем же именем просто переносится в текущую точку.
 */
public final class HomeManager {

    /**
     * Applies to any UUID with no entry in limits.
     */
    public static final int DEFAULT_LIMIT = 1;
    /**
     * Counted after setHome strips § characters and trims whitespace.
     */
    public static final int MAX_NAME_LENGTH = 24;

    public record Home(String name, String dimension, double x, double y, double z,
                       float yaw, float pitch) {}

    /**
     * Each list keeps creation order, and replacing a home keeps its slot.
     */
    private static final Map<UUID, List<Home>> homes = new HashMap<>();
    private static final Map<UUID, Integer> limits = new HashMap<>();

    private HomeManager() {}

    public static List<Home> getHomes(UUID id) {
        // Returns a copy, so callers cannot change the stored list; an unknown player gets an
        // empty list.
        return new ArrayList<>(homes.getOrDefault(id, List.of()));
    }

    public static int getLimit(UUID id) {
        return limits.getOrDefault(id, DEFAULT_LIMIT);
    }

    public static void setLimit(UUID id, int count) {
        // Negative counts are clamped to 0. A limit of 0 blocks new homes but still lets existing
        // ones be moved, because setHome checks for a same-name home before it checks the limit.
        limits.put(id, Math.max(0, count));
        AuctionManager.markDirty();
    }

    /** Создаёт или перемещает дом. Возвращает false при пустом или слишком длинном имени и при лимите. */
    public static boolean setHome(class_3222 player, String rawName) {
        // Stripping § first means a name made only of § characters and spaces ends up empty and is
        // rejected below.
        String name = rawName.replace("§", "").trim();
        if (name.isEmpty()) {
            player.method_7353(class_2561.method_43470(
                    "§cУкажите название дома: /sethome <название>"), false);
            return false;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            player.method_7353(class_2561.method_43470(
                    "§cНазвание слишком длинное (максимум " + MAX_NAME_LENGTH + " символов)."), false);
            return false;
        }

        UUID id = player.method_5667();
        // The list is created and stored even if the call fails at the limit check, leaving an
        // empty entry that toNbt will write out.
        List<Home> list = homes.computeIfAbsent(id, k -> new ArrayList<>());
        // The dimension is stored as an identifier string so teleport can parse it back after a
        // restart.
        Home home = new Home(name, player.method_51469().method_27983().method_29177().toString(),
                player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455());

        // Дом с таким именем уже есть — переносим его в текущую точку.
        for (int i = 0; i < list.size(); i++) {
            // Matching ignores case, so "Base" replaces an existing "base" and the stored name
            // takes the new spelling.
            if (list.get(i).name().equalsIgnoreCase(name)) {
                list.set(i, home);
                AuctionManager.markDirty();
                player.method_7353(class_2561.method_43470(
                        "§aДом «" + name + "» перемещён в эту точку."), false);
                return true;
            }
        }

        int limit = getLimit(id);
        // Reached only for new names. With limit 1 and one home "a", setHome "b" fails here while
        // setHome "A" was moved in the loop above. A limit lowered below the current count leaves
        // the extra homes in place but blocks additions.
        if (list.size() >= limit) {
            player.method_7353(class_2561.method_43470("§cЛимит домов исчерпан ("
                    + limit + "). Удалите дом в меню §e/home§c (Shift + ПКМ) или создайте "
                    + "дом с тем же названием, чтобы переместить его."), false);
            return false;
        }
        list.add(home);
        AuctionManager.markDirty();
        player.method_7353(class_2561.method_43470(
                "§aДом «" + name + "» создан! Домов: " + list.size() + " / " + limit), false);
        return true;
    }

    public static boolean delete(UUID id, String name) {
        List<Home> list = homes.get(id);
        if (list == null) return false;
        // Removes every entry that matches ignoring case. An unknown player or name returns false
        // without marking dirty.
        boolean removed = list.removeIf(h -> h.name().equalsIgnoreCase(name));
        if (removed) AuctionManager.markDirty();
        return removed;
    }

    public static void teleport(class_3222 player, Home home) {
        MinecraftServer server = player.method_5682();
        // A malformed dimension string is handled like a world that is not present, via the null
        // check below.
        class_2960 dimId = class_2960.method_12829(home.dimension());
        class_3218 world = null;
        if (server != null && dimId != null) {
            world = server.method_3847(class_5321.method_29179(class_7924.field_41223, dimId));
        }
        // Covers a missing server, an unparsable id and a dimension the server does not return.
        if (world == null) {
            player.method_7353(class_2561.method_43470("§cМир этого дома недоступен."), false);
            return;
        }
        player.method_14251(world, home.x(), home.y(), home.z(), home.yaw(), home.pitch());
        player.method_7353(class_2561.method_43470(
                "§aВы телепортировались в дом «" + home.name() + "»."), false);
    }

    // ----------------------------------------------------------- persistence

    static class_2487 toNbt() {
        class_2487 root = new class_2487();
        class_2487 homesTag = new class_2487();
        // Each player becomes a list stored under their UUID string, including players whose list
        // is empty.
        for (var e : homes.entrySet()) {
            class_2499 list = new class_2499();
            for (Home h : e.getValue()) {
                class_2487 c = new class_2487();
                c.method_10582("name", h.name());
                c.method_10582("dim", h.dimension());
                c.method_10549("x", h.x());
                c.method_10549("y", h.y());
                c.method_10549("z", h.z());
                c.method_10548("yaw", h.yaw());
                c.method_10548("pitch", h.pitch());
                list.add(c);
            }
            homesTag.method_10566(e.getKey().toString(), list);
        }
        root.method_10566("homes", homesTag);

        class_2487 limitsTag = new class_2487();
        for (var e : limits.entrySet()) limitsTag.method_10569(e.getKey().toString(), e.getValue());
        root.method_10566("limits", limitsTag);
        return root;
    }

    static void fromNbt(class_2487 root) {
        // Both maps are emptied first, so loading replaces the in-memory state instead of merging
        // into it.
        homes.clear();
        limits.clear();
        class_2487 homesTag = root.method_10562("homes");
        for (String key : homesTag.method_10541()) {
            // 10 — тип тега compound
            class_2499 list = homesTag.method_10554(key, 10);
            List<Home> result = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                class_2487 c = list.method_10602(i);
                result.add(new Home(c.method_10558("name"), c.method_10558("dim"),
                        c.method_10574("x"), c.method_10574("y"), c.method_10574("z"),
                        c.method_10583("yaw"), c.method_10583("pitch")));
            }
            homes.put(UUID.fromString(key), result);
        }
        class_2487 limitsTag = root.method_10562("limits");
        for (String key : limitsTag.method_10541()) {
            limits.put(UUID.fromString(key), limitsTag.method_10550(key));
        }
    }

    /**
     * Empties both maps without marking dirty.
     */
    static void clear() {
        homes.clear();
        limits.clear();
    }
}
