/*
 * Stores named teleport points in one list, together with a per-player cap on how many warps a
 * non-admin may own. Each warp records an owner, a privacy flag, and the world id, coordinates and
 * rotation where it was made. create and rename pass names through validateName, which keeps names
 * unique ignoring case, and create also enforces the cap. Visibility and management checks grant
 * everything to admins and otherwise go by owner and privacy. Every change calls
 * AuctionManager.markDirty, and toNbt and fromNbt write and fully replace both the list and the
 * caps.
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
 * Варпы: именные точки телепортации.
 *
 * <p>Варп принадлежит игроку и может быть приватным. Число своих варпов ограничено
 * индивидуальным лимитом; на администраторов лимит не действует.
 */
public final class WarpManager {

    /** Лимит по умолчанию: пока администратор не выдал варпы, их нет. */
    public static final int DEFAULT_LIMIT      = 0;
    /** Максимальная длина названия варпа. */
    public static final int MAX_NAME_LENGTH    = 24;

    /**
     * Only the name and the privacy flag change after creation, through rename and togglePrivate;
     * the position fields are final. Warp does not override equals, so lookups by object compare
     * identity.
     */
    public static final class Warp {
        private String      name;
        private final UUID  owner;
        private final String ownerName;
        private boolean     isPrivate;
        // Позиция
        private final String  dimension;
        private final double  x;
        private final double  y;
        private final double  z;
        private final float   yaw;
        private final float   pitch;

        /**
         * Package-private, so code outside this package gets instances only from create or from
         * loading.
         */
        Warp(String name, UUID owner, String ownerName, boolean isPrivate,
                String dimension, double x, double y, double z, float yaw, float pitch) {
            this.name      = name;
            this.owner     = owner;
            this.ownerName = ownerName;
            this.isPrivate = isPrivate;
            this.dimension = dimension;
            this.x = x; this.y = y; this.z = z;
            this.yaw = yaw; this.pitch = pitch;
        }

        public String getName()      { return name; }
        public UUID   getOwner()     { return owner; }
        public String getOwnerName() { return ownerName; }
        public boolean isPrivate()   { return isPrivate; }
        public String getDimension() { return dimension; }
        public double getX() { return x; }
        public double getY() { return y; }
        public double getZ() { return z; }
    }

    /**
     * Holds warps in creation or load order, which is the order that find, available and
     * manageable walk.
     */
    private static final List<Warp> warps = new ArrayList<>();
    /** Индивидуальный лимит варпов игрока. */
    private static final Map<UUID, Integer> limits = new HashMap<>();

    private WarpManager() {}

    // ── лимит ─────────────────────────────────────────────────────────────────

    public static int getLimit(UUID id) {
        // A player with no entry gets DEFAULT_LIMIT, so a non-admin cannot create any warp until
        // setLimit has been called for them.
        return limits.getOrDefault(id, DEFAULT_LIMIT);
    }

    public static void setLimit(UUID id, int count) {
        // Negative counts are stored as 0. Lowering a limit below what the player already owns
        // deletes nothing; it only blocks further creation.
        limits.put(id, Math.max(0, count));
        AuctionManager.markDirty();
    }

    public static int countOwned(UUID id) {
        return (int) warps.stream().filter(w -> w.owner.equals(id)).count();
    }

    // ── доступ ────────────────────────────────────────────────────────────────

    public static Warp find(String name) {
        // Case-insensitive. fromNbt does not recheck names, so if loaded data holds clashing names
        // the first one in the list wins.
        for (Warp w : warps) if (w.name.equalsIgnoreCase(name)) return w;
        return null;
    }

    /** Проверка, что варп ещё не удалён. */
    public static boolean exists(Warp warp) {
        // Lets a caller holding a Warp from an earlier lookup detect that it has since been
        // deleted. The check is by identity, so after fromNbt an old reference no longer counts
        // even if the same warp was reloaded.
        return warps.contains(warp);
    }

    /**
     * Public warps are visible to everyone; private ones only to their owner and admins.
     */
    public static boolean canSee(class_3222 player, Warp w) {
        return !w.isPrivate
            || w.owner.equals(player.method_5667())
            || AuctionManager.isAdmin(player);
    }

    /** warp'ы, доступные игроку для телепортации. */
    public static List<Warp> available(class_3222 player) {
        List<Warp> result = new ArrayList<>();
        for (Warp w : warps) if (canSee(player, w)) result.add(w);
        return result;
    }

    /** warp'ы, которыми игрок вправе управлять (переименовать / удалить / переключить приватность). */
    public static List<Warp> manageable(class_3222 player) {
        List<Warp> result = new ArrayList<>();
        boolean admin = AuctionManager.isAdmin(player);
        // The admin check is done once before the loop; admins get every warp, private ones
        // included.
        for (Warp w : warps) if (admin || w.owner.equals(player.method_5667())) result.add(w);
        return result;
    }

    public static boolean canManage(class_3222 player, Warp w) {
        return AuctionManager.isAdmin(player) || w.owner.equals(player.method_5667());
    }

    /**
     * Общий валидатор названия: убирает §-коды, проверяет пустоту, длину и занятость
     * (варп {@code ignore} не считается). При ошибке сообщает игроку и возвращает null.
     */
    public static String validateName(class_3222 player, String raw, Warp ignore) {
        // Only the section sign itself is stripped, not the letter after it, so "§aHome " becomes
        // "aHome"; the length limit applies to that result.
        String name = raw.replace("§", "").trim();
        if (name.isEmpty()) {
            player.method_7353(class_2561.method_43470("§cУкажите название варпа."), false);
            return null;
        }
        if (name.length() > MAX_NAME_LENGTH) {
            player.method_7353(class_2561.method_43470(
                "§cНазвание слишком длинное (максимум " + MAX_NAME_LENGTH + " символов)."), false);
            return null;
        }
        // Passing the warp being renamed as ignore lets a rename keep its own name or change only
        // its case, for example from home to Home.
        Warp other = find(name);
        if (other != null && other != ignore) {
            player.method_7353(class_2561.method_43470("§cВарп с названием «" + name + "» уже существует."), false);
            return null;
        }
        return name;
    }

    /** Создаёт варп на текущей позиции игрока с учётом лимита. */
    public static Warp create(class_3222 player, String raw) {
        String name = validateName(player, raw, null);
        if (name == null) return null;

        int limit = getLimit(player.method_5667());
        // Admins skip the cap entirely. For others the check is at-least, so a limit of 3 with 3
        // warps owned is refused.
        if (!AuctionManager.isAdmin(player) && countOwned(player.method_5667()) >= limit) {
            // A zero limit gets its own message, since there is no warp to delete to make room.
            player.method_7353(class_2561.method_43470(limit == 0
                ? "§cУ вас нет доступных варпов. Их выдаёт администратор."
                : "§cЛимит варпов исчерпан (" + limit + "). Удалите один в §e/warp§c → настройка."),
                false);
            return null;
        }

        // Captures the player's current world id as a string plus position and rotation; new warps
        // always start public.
        Warp warp = new Warp(
            name, player.method_5667(), player.method_5477().getString(), false,
            player.method_51469().method_27983().method_29177().toString(),
            player.method_23317(), player.method_23318(), player.method_23321(),
            player.method_36454(), player.method_36455()
        );
        warps.add(warp);
        AuctionManager.markDirty();
        return warp;
    }

    /** Переименование; занятость названия проверяется без учёта самого варпа. */
    public static boolean rename(class_3222 player, Warp warp, String raw) {
        String name = validateName(player, raw, warp);
        if (name == null) return false;
        // Only the name changes; ownership and position stay. No permission check happens here,
        // nor in togglePrivate or delete; canManage is the check offered for that.
        warp.name = name;
        AuctionManager.markDirty();
        return true;
    }

    public static void togglePrivate(Warp warp) {
        warp.isPrivate = !warp.isPrivate;
        AuctionManager.markDirty();
    }

    public static void delete(Warp warp) {
        // markDirty runs only when something was actually removed, so deleting an already removed
        // warp changes nothing.
        if (warps.remove(warp)) AuctionManager.markDirty();
    }

    /** Телепорт на варп; если мир варпа не найден, игрок получает сообщение. */
    public static void teleport(class_3222 player, Warp warp) {
        MinecraftServer server = player.method_5682();
        class_3218 world = null;
        // The stored dimension string is parsed back into an id. An unparseable string yields null
        // and, like a world the server does not have, ends in the unavailable message without
        // moving the player.
        class_2960 dimId = class_2960.method_12829(warp.dimension);
        if (server != null && dimId != null) {
            world = server.method_3847(class_5321.method_29179(class_7924.field_41223, dimId));
        }
        if (world == null) {
            player.method_7353(class_2561.method_43470("§cМир этого варпа недоступен."), false);
            return;
        }
        player.method_14251(world, warp.x, warp.y, warp.z, warp.yaw, warp.pitch);
        player.method_7353(class_2561.method_43470("§dВы телепортировались на варп "
            + "«" + warp.name + "»."), false);
    }

    // ── сохранение ────────────────────────────────────────────────────────────

    static class_2487 toNbt() {
        // Warps are written as a list of compounds in list order, and limits as a compound keyed
        // by UUID string.
        class_2487 root = new class_2487();
        class_2499 list = new class_2499();
        for (Warp w : warps) {
            class_2487 tag = new class_2487();
            tag.method_10582("name",   w.name);
            tag.method_25927("owner",  w.owner);
            tag.method_10582("ownerName", w.ownerName);
            tag.method_10556("private",  w.isPrivate);
            tag.method_10582("dim",    w.dimension);
            tag.method_10549("x", w.x); tag.method_10549("y", w.y); tag.method_10549("z", w.z);
            tag.method_10548("yaw", w.yaw);
            tag.method_10548("pitch", w.pitch);
            list.add(tag);
        }
        root.method_10566("warps", list);

        class_2487 limitsTag = new class_2487();
        for (Map.Entry<UUID, Integer> e : limits.entrySet()) {
            limitsTag.method_10569(e.getKey().toString(), e.getValue());
        }
        root.method_10566("limits", limitsTag);
        return root;
    }

    static void fromNbt(class_2487 root) {
        // Both collections are cleared first, so a load replaces the current data rather than
        // merging into it.
        warps.clear();
        limits.clear();

        class_2499 list = root.method_10554("warps", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 tag = list.method_10602(i);
            warps.add(new Warp(
                tag.method_10558("name"),
                tag.method_25926("owner"),
                tag.method_10558("ownerName"),
                tag.method_10577("private"),
                tag.method_10558("dim"),
                tag.method_10574("x"), tag.method_10574("y"), tag.method_10574("z"),
                tag.method_10583("yaw"), tag.method_10583("pitch")));
        }

        class_2487 limitsTag = root.method_10562("limits");
        for (String key : limitsTag.method_10541()) {
            // Each key must be a UUID string as toNbt writes it, because UUID.fromString throws on
            // anything else.
            limits.put(UUID.fromString(key), limitsTag.method_10550(key));
        }
    }

    /**
     * Empties both collections without calling markDirty.
     */
    static void clear() {
        warps.clear();
        limits.clear();
    }
}
