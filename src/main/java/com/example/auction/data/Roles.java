/*
 * Holds the role registry, each player's assigned role id and a separate set of players with
 * ender-chest access. All three are static and saved together by toNbt and fromNbt. Most lookups
 * first call ensureDefaults, which seeds admin, mod, vip and player only when the registry is
 * empty. roleOf resolves a player's role and falls back to the built-in player role. has passes
 * when that role is admin or lists the lower-cased node. Each role is mirrored as a scoreboard
 * team named from its priority and id, and syncTeams and apply create those teams, prune stale ch_
 * teams and move players into theirs.
 */
package com.example.auction.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Реестр ролей. Встроена роль «Игрок» (id "player"), её удалить нельзя.
 */
public final class Roles {

    public static final String DEFAULT_ID = "player";
    /**
     * The length cap applied by cleanId after filtering; longer ids are cut, not rejected.
     */
    public static final int MAX_ID = 10;

    public static final List<String> PRESETS = List.of(
            "admin", "role", "mute", "unmute", "ban", "unban", "kick", "tp",
            "ktp", "vanish", "fly", "enderchest", "ah",
            "home", "warp", "spawn",
            "gamemode", "give", "time", "weather", "clear", "effect", "kill",
            "say");

    public static final class Role {
        public final String id;
        public String prefix; // текст с § и &-кодами
        public String color;  // цвет ника в команде scoreboard
        public int priority;  // меньше номер = выше при сортировке команд
        public boolean admin; // полный доступ ко всему
        /**
         * The TreeSet keeps nodes sorted and unique. has compares the lower-cased queried node, so
         * only lower-case entries can match.
         */
        public final Set<String> commands = new TreeSet<>();

        Role(String id, String prefix, String color, int priority, boolean admin) {
            this.id = id;
            this.prefix = prefix;
            this.color = color;
            this.priority = priority;
            this.admin = admin;
        }
    }

    /**
     * Insertion order is the order that all() returns roles and toNbt saves them.
     */
    private static final Map<String, Role> roles = new LinkedHashMap<>();
    /**
     * Players with no entry have the player role, because setRole removes the entry instead of
     * storing that id.
     */
    private static final Map<UUID, String> assigned = new HashMap<>();
    private static final Set<UUID> enderAccess = new HashSet<>();

    private Roles() {}

    // ----------------------------------------------------------- роли

    public static void ensureDefaults() {
        // Seeds only an empty registry, so default roles that were edited or deleted are not
        // restored while any role remains.
        if (!roles.isEmpty()) return;
        Role admin = new Role("admin", "§6§l[Админ] §r", "gold", 1, true);
        Role mod = new Role("mod", "§c[Модер] §r", "red", 2, false);
        mod.commands.addAll(List.of("mute", "unmute", "kick", "tp", "ktp", "vanish", "enderchest"));
        Role vip = new Role("vip", "§e[VIP] §r", "yellow", 3, false);
        Role player = new Role("player", "§7", "", 50, false);
        roles.put(admin.id, admin);
        roles.put(mod.id, mod);
        roles.put(vip.id, vip);
        roles.put(player.id, player);
        AuctionManager.markDirty();
    }

    public static List<Role> all() {
        ensureDefaults();
        return new ArrayList<>(roles.values());
    }

    public static Role get(String id) {
        ensureDefaults();
        // Only lower-cases the id and does not run cleanId, so an id containing other characters
        // never matches.
        return roles.get(id.toLowerCase(Locale.ROOT));
    }

    public static String cleanId(String raw) {
        // "VIP-Gold!" becomes "vipgold", and "SuperModerator" becomes "supermoder", cut to 10
        // characters.
        String id = raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_]", "");
        return id.length() > MAX_ID ? id.substring(0, MAX_ID) : id;
    }

    public static Role create(String rawId) {
        ensureDefaults();
        String id = cleanId(rawId);
        // Returns null when the id filters to empty or already exists, for example "Mod", which
        // collides with mod.
        if (id.isEmpty() || roles.containsKey(id)) return null;
        // Priority 40 places new roles after the three seeded staff roles and before player (50)
        // in team-name order.
        Role role = new Role(id, "§f[" + id + "] §r", "", 40, false);
        roles.put(id, role);
        AuctionManager.markDirty();
        return role;
    }

    public static boolean delete(String id) {
        // Встроенную роль игрока удалять нельзя.
        if (id.equals(DEFAULT_ID)) return false;
        Role removed = roles.remove(id);
        if (removed == null) return false;
        // Players holding the deleted role lose their assignment, so roleOf falls back to player
        // for them.
        assigned.values().removeIf(v -> v.equals(id));
        AuctionManager.markDirty();
        return true;
    }

    /** Роль игрока; без назначения — встроенная «Игрок». */
    public static Role roleOf(UUID player) {
        ensureDefaults();
        // HashMap allows get(null), so an unassigned player gets null here and falls back. An id
        // whose role was removed falls back the same way.
        Role r = roles.get(assigned.get(player));
        return r != null ? r : roles.get(DEFAULT_ID);
    }

    public static void setRole(UUID player, String id) {
        // null or the default id clears the entry, so this method never stores the player id.
        if (id == null || id.equals(DEFAULT_ID)) assigned.remove(player);
        else assigned.put(player, id);
        AuctionManager.markDirty();
    }

    public static int countWithRole(String id) {
        int n = 0;
        for (String v : assigned.values()) if (v.equals(id)) n++;
        return n;
    }

    public static String colorize(String text) {
        return text.replace('&', '§');
    }

    public static boolean isAdminRole(UUID player) {
        return roleOf(player).admin;
    }

    // -------------------------------------------------- доступ команд

    public static boolean has(class_3222 player, String node) {
        Role r = roleOf(player.method_5667());
        return r.admin || r.commands.contains(node.toLowerCase(Locale.ROOT));
    }

    /** Доступ к корневой команде по роли. Без игрока (консоль) — false. */
    public static boolean allowsRoot(class_2168 source, String rootCommand) {
        class_3222 p = source.method_44023();
        // Console and other non-player sources get false here, whereas Perms.can on a source
        // passes at permission level 2.
        return p != null && has(p, rootCommand);
    }

    // ----------------------------------------------------------- vanish

    public static boolean canSeeVanished(class_3222 player) {
        return AuctionManager.isAdmin(player) || has(player, "vanish");
    }

    // --------------------------------------- спец-доступ к эндер-сундукам

    public static boolean hasEnder(UUID id) {
        return enderAccess.contains(id);
    }

    public static void setEnder(UUID id, boolean access) {
        if (access) enderAccess.add(id); else enderAccess.remove(id);
        AuctionManager.markDirty();
    }

    // --------------------------------- команды scoreboard: префикс и цвет ника

    private static String teamName(Role r) {
        // The zero-padded priority makes alphabetical team order follow priority, and values
        // outside 0–99 are clamped. admin at priority 1 gives "ch_01_admin", and player at 50
        // gives "ch_50_player".
        return String.format(Locale.ROOT, "ch_%02d_%s",
                Math.max(0, Math.min(99, r.priority)), r.id);
    }

    private static class_268 teamFor(class_269 sb, Role r) {
        String name = teamName(r);
        // Fetches the team or creates it. The prefix and colour are rewritten on every call, so
        // role edits show on the next sync or apply.
        class_268 team = sb.method_1153(name);
        if (team == null) team = sb.method_1171(name);
        team.method_1138(class_2561.method_43470(colorize(r.prefix)));
        // Цвет ника; неизвестный или не цветовой код заменяется сбросом.
        class_124 textColor = r.color != null && !r.color.isEmpty()
                ? class_124.method_533(r.color) : null;
        team.method_1141(textColor != null && textColor.method_543() ? textColor : class_124.field_1070);
        return team;
    }

    /** Создаёт команды для всех ролей, удаляет лишние команды ch_* и применяет роли к игрокам. */
    public static void syncTeams(MinecraftServer server) {
        ensureDefaults();
        class_269 sb = server.method_3845();
        Set<String> wanted = new HashSet<>();
        for (Role r : roles.values()) {
            // A changed priority or id produces a new team name, so the old team is left for the
            // pruning loop below to remove.
            teamFor(sb, r);
            wanted.add(teamName(r));
        }
        // Iterates over a copy because teams are removed inside the loop. Teams without the ch_
        // prefix are never removed.
        for (class_268 t : new ArrayList<>(sb.method_1159())) {
            if (t.method_1197().startsWith("ch_") && !wanted.contains(t.method_1197())) {
                sb.method_1191(t);
            }
        }
        // Reassigns every online player after pruning, so players whose old team was removed join
        // the current one.
        for (class_3222 p : server.method_3760().method_14571()) apply(p);
    }

    /** Полное применение: команда роли, обновление игрока в списке игроков и полёт. */
    public static void applyFull(class_3222 player) {
        apply(player);
        MinecraftServer server = player.method_5682();
        if (server != null) server.method_3760().method_14576(player);
        FlyManager.reapply(player);
    }

    /**
     * Переносит назначение роли с оффлайн-UUID по нику на реальный UUID игрока.
     */
    private static void migrate(class_3222 player) {
        UUID real = player.method_5667();
        // An existing assignment under the real UUID wins, and any legacy entry is left as it is.
        if (assigned.containsKey(real)) return;
        UUID legacy = Targets.offlineUuid(player.method_7334().getName());
        // When the real UUID equals the name-derived one there is nothing to move.
        if (!legacy.equals(real) && assigned.containsKey(legacy)) {
            assigned.put(real, assigned.remove(legacy));
            AuctionManager.markDirty();
        }
    }

    /** Ставит игрока в команду scoreboard его роли. */
    public static void apply(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        // Migration runs before roleOf, so a role assigned under the name-derived UUID takes
        // effect on this same call.
        migrate(player);
        class_269 sb = server.method_3845();
        class_268 team = teamFor(sb, roleOf(player.method_5667()));
        String holder = player.method_5820();
        class_268 current = sb.method_1164(holder);
        // Skips scoreboard writes when the player is already on the right team.
        if (current == team) return;
        // The player is explicitly taken off the current team first only when it is one of this
        // registry's ch_ teams.
        if (current != null && current.method_1197().startsWith("ch_")) {
            sb.method_1157(holder, current);
        }
        sb.method_1172(holder, team);
    }

    // ---- persistence ----

    static class_2487 toNbt() {
        class_2487 root = new class_2487();
        class_2499 list = new class_2499();
        for (Role r : roles.values()) {
            class_2487 c = new class_2487();
            c.method_10582("id", r.id);
            c.method_10582("prefix", r.prefix);
            // A null colour is saved as an empty string, which teamFor treats as no colour.
            c.method_10582("color", r.color == null ? "" : r.color);
            c.method_10569("priority", r.priority);
            c.method_10556("admin", r.admin);
            class_2499 cmds = new class_2499();
            for (String s : r.commands) cmds.add(class_2519.method_23256(s));
            c.method_10566("commands", cmds);
            list.add(c);
        }
        root.method_10566("roles", list);

        class_2487 assignedTag = new class_2487();
        for (var e : assigned.entrySet()) assignedTag.method_10582(e.getKey().toString(), e.getValue());
        root.method_10566("assigned", assignedTag);

        class_2499 ender = new class_2499();
        for (UUID id : enderAccess) ender.add(class_2519.method_23256(id.toString()));
        root.method_10566("ender", ender);
        return root;
    }

    static void fromNbt(class_2487 root) {
        // All three collections are emptied first so loading replaces state. If no roles were
        // saved, the next ensureDefaults call seeds the defaults again.
        roles.clear();
        assigned.clear();
        enderAccess.clear();
        // Типы тегов: 10 — compound, 8 — string.
        class_2499 list = root.method_10554("roles", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 c = list.method_10602(i);
            Role r = new Role(c.method_10558("id"), c.method_10558("prefix"),
                    c.method_10558("color"), c.method_10550("priority"), c.method_10577("admin"));
            class_2499 cmds = c.method_10554("commands", 8);
            for (int j = 0; j < cmds.size(); j++) r.commands.add(cmds.method_10608(j));
            // A later saved entry with the same id replaces an earlier one.
            roles.put(r.id, r);
        }
        class_2487 assignedTag = root.method_10562("assigned");
        for (String key : assignedTag.method_10541()) {
            assigned.put(UUID.fromString(key), assignedTag.method_10558(key));
        }
        class_2499 ender = root.method_10554("ender", 8);
        for (int i = 0; i < ender.size(); i++) {
            enderAccess.add(UUID.fromString(ender.method_10608(i)));
        }
    }

    /**
     * Empties everything without marking dirty. The next ensureDefaults call seeds the default
     * roles again.
     */
    static void clear() {
        roles.clear();
        assigned.clear();
        enderAccess.clear();
    }
}
