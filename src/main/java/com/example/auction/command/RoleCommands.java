/*
 * Registers the /role command tree for managing player roles, plus an ender-chest command
 * registered twice, under "enderchest" and "ec". Each /role subcommand looks up or changes Roles
 * data and then calls AuctionManager.markDirty to flag the change. Subcommands that affect how
 * names look (create, delete, prefix, color, priority) also resync teams through refresh. The
 * player-targeting subcommands resolve names to GameProfiles with Targets.resolve and store data
 * by UUID, so offline players can be targeted as well. Players who are online at that moment get
 * the change applied immediately.
 */
package com.example.auction.command;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Perms;
import com.example.auction.data.Roles;
import com.example.auction.data.Targets;
import com.example.auction.fx.Effects;
import com.example.auction.screen.RolesMenuHandler;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1707;
import net.minecraft.class_1730;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2191;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

/**
 * /role — управление ролями игроков.
 * Также здесь регистрируется /enderchest (открытие своего/чужого эндер-сундука).
 *
 * Команды ролей:
 *   /role                              — меню ролей
 *   /role list                         — список ролей (текстом)
 *   /role create <id>                  — создать роль
 *   /role delete <id>                  — удалить роль
 *   /role prefix <id> <текст>          — префикс роли
 *   /role color <id> <цвет>            — цвет ника игрока
 *   /role priority <id> <число>        — приоритет в списке (меньше = выше)
 *   /role admin <id> <true|false>      — полный админ-доступ роли
 *   /role perm <id> add <команда>      — разрешить команду роли
 *   /role perm <id> remove <команда>   — запретить
 *   /role set <игрок> <id>             — выдать роль
 *   /role clear <игрок>                — снять роль
 */
public final class RoleCommands {

    /**
     * Static-only holder, so the constructor is private and the class cannot be instantiated.
     */
    private RoleCommands() {}

    /**
     * Gate for the whole /role tree, checked against the "role" key. The ender-chest subcommands
     * below use the "enderchest" and "admin" keys instead.
     */
    private static boolean can(class_2168 s) { return Perms.can(s, "role"); }

    // ================= Регистрация =================

    public static void register(CommandDispatcher<class_2168> d) {
        // The ender-chest tree is built twice, once per name, so "ec" is a full independent copy
        // rather than a redirect; a change to registerEnderChest affects both.
        registerRole(d);
        registerEnderChest(d, "enderchest");
        registerEnderChest(d, "ec");
    }

    /**
     * Pushes current role data into the server's teams. Only the create, delete, prefix, color and
     * priority handlers call it; admin, perm, set and clear do not.
     */
    private static void refresh(MinecraftServer server) { Roles.syncTeams(server); }

    /**
     * Shared lookup for subcommands that take an existing role id. On a miss it reports an error
     * that points to /role list and returns null. Every caller must then return 0 itself, because
     * this method does not stop the command. The id is passed exactly as typed.
     */
    private static Roles.Role need(class_2168 src, String id) {
        Roles.Role r = Roles.get(id);
        if (r == null) {
            src.method_9213(class_2561.method_43470("Роль «" + id + "» не найдена. Список: /role list"));
        }
        return r;
    }

    // ================= /role =================

    private static void registerRole(CommandDispatcher<class_2168> d) {
        // The bare /role form runs the executes block below; every literal added with then() is a
        // subcommand under the same "role" permission.
        d.register(class_2170.method_9247("role").requires(RoleCommands::can)

                // открыть меню ролей
                .executes(ctx -> {
                    // A source that is not a player, such as the console, yields null and the
                    // command returns 0, because the menu needs a player.
                    class_3222 p = ctx.getSource().method_44023();
                    if (p == null) return 0;
                    // The effect is played before the menu is opened.
                    Effects.menuOpen(p);
                    RolesMenuHandler.open(p, 1, null);
                    return 1;
                })

                // текстовый список ролей
                .then(class_2170.method_9247("list")
                        .executes(ctx -> {
                            // Sends one line per role with its id, colorized prefix, priority,
                            // admin flag, command count and player count. If there are no roles,
                            // nothing is printed but the command still returns 1. These lines pass
                            // false as the second feedback argument, while every changing
                            // subcommand passes true.
                            for (Roles.Role r : Roles.all()) {
                                ctx.getSource().method_9226(() -> class_2561.method_43470(
                                        "§e" + r.id + " §7- " + Roles.colorize(r.prefix)
                                        + "§7приоритет " + r.priority
                                        + (r.admin ? ", §cадмин" : "")
                                        + "§7, команд: " + r.commands.size()
                                        + ", игроков: " + Roles.countWithRole(r.id)), false);
                            }
                            return 1;
                        }))

                // создать роль
                .then(class_2170.method_9247("create")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Roles.create returns null for a duplicate or empty id, and
                                    // the error text covers both cases. On success, r.id is used
                                    // in the message rather than the typed text.
                                    Roles.Role r = Roles.create(
                                            StringArgumentType.getString(ctx, "id"));
                                    if (r == null) {
                                        ctx.getSource().method_9213(class_2561.method_43470(
                                                "Такая роль уже есть или название пустое."));
                                        return 0;
                                    }
                                    // Teams are resynced before the success message is sent.
                                    refresh(ctx.getSource().method_9211());
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            "§aРоль «" + r.id + "» создана."), true);
                                    return 1;
                                })))

                // удалить роль
                .then(class_2170.method_9247("delete")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .executes(ctx -> {
                                    // The id is lowercased here before Roles.delete, unlike the
                                    // lookups through need, which pass the id as typed. A false
                                    // result covers both a missing role and the default role, per
                                    // the error text.
                                    String id = StringArgumentType.getString(ctx, "id")
                                            .toLowerCase(Locale.ROOT);
                                    if (!Roles.delete(id)) {
                                        ctx.getSource().method_9213(class_2561.method_43470(
                                                "Нельзя удалить эту роль (её нет или она по умолчанию)."));
                                        return 0;
                                    }
                                    refresh(ctx.getSource().method_9211());
                                    ctx.getSource().method_9226(() ->
                                            class_2561.method_43470("§aРоль удалена."), true);
                                    return 1;
                                })))

                // префикс
                .then(class_2170.method_9247("prefix")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .then(class_2170.method_9244("text", StringArgumentType.greedyString())
                                        .executes(ctx -> {
                                            // A greedy string is used for the text, so the prefix
                                            // may contain spaces and runs to the end of the input.
                                            Roles.Role r = need(ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "id"));
                                            if (r == null) return 0;
                                            // The appended §r resets formatting after the prefix
                                            // so its colors do not carry into the following name.
                                            // For example, typing "§c[VIP] " stores "§c[VIP] §r".
                                            r.prefix = StringArgumentType.getString(ctx, "text") + "§r";
                                            // The role object is changed in place, so marking data
                                            // dirty is what flags the edit as changed.
                                            AuctionManager.markDirty();
                                            refresh(ctx.getSource().method_9211());
                                            ctx.getSource().method_9226(() ->
                                                    class_2561.method_43470(
                                                            "§aПрефикс: " + Roles.colorize(r.prefix)), true);
                                            return 1;
                                        }))))

                // цвет ника
                .then(class_2170.method_9247("color")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .then(class_2170.method_9244("color", StringArgumentType.word())
                                        .executes(ctx -> {
                                            Roles.Role r = need(ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "id"));
                                            if (r == null) return 0;
                                            // The name is lowercased before lookup, so "RED" and
                                            // "red" are the same. The lowercased text is what gets
                                            // stored.
                                            String name = StringArgumentType.getString(ctx, "color")
                                                    .toLowerCase(Locale.ROOT);
                                            class_124 f = class_124.method_533(name);
                                            // The special name "none" is accepted without a
                                            // lookup. Any other name must resolve to a formatting
                                            // entry and pass method_543; otherwise the error
                                            // listing color names is shown and nothing changes.
                                            if (!name.equals("none") && (f == null || !f.method_543())) {
                                                ctx.getSource().method_9213(class_2561.method_43470(
                                                        "Цвет: red, gold, yellow, green, aqua, blue, "
                                                        + "light_purple, white, gray... или none"));
                                                return 0;
                                            }
                                            // "none" is stored as an empty string, which clears
                                            // the name color; any other accepted name is stored as
                                            // its lowercase text.
                                            r.color = name.equals("none") ? "" : name;
                                            AuctionManager.markDirty();
                                            refresh(ctx.getSource().method_9211());
                                            ctx.getSource().method_9226(() ->
                                                    class_2561.method_43470(
                                                            "§aЦвет ника изменён."), true);
                                            return 1;
                                        }))))

                // приоритет
                .then(class_2170.method_9247("priority")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .then(class_2170.method_9244("value",
                                                IntegerArgumentType.integer(0, 99))
                                        .executes(ctx -> {
                                            Roles.Role r = need(ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "id"));
                                            if (r == null) return 0;
                                            r.priority = IntegerArgumentType.getInteger(ctx, "value");
                                            AuctionManager.markDirty();
                                            refresh(ctx.getSource().method_9211());
                                            ctx.getSource().method_9226(() ->
                                                    class_2561.method_43470("§aПриоритет: "
                                                            + r.priority + " (меньше - выше в табе)"), true);
                                            return 1;
                                        }))))

                // админ-доступ роли
                .then(class_2170.method_9247("admin")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .then(class_2170.method_9244("value", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            Roles.Role r = need(ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "id"));
                                            if (r == null) return 0;
                                            // Only markDirty follows this change; teams are not
                                            // resynced for the admin flag.
                                            r.admin = BoolArgumentType.getBool(ctx, "value");
                                            AuctionManager.markDirty();
                                            ctx.getSource().method_9226(() ->
                                                    class_2561.method_43470(
                                                            "§aПолный админ-доступ роли: "
                                                            + (r.admin ? "включён" : "выключен")), true);
                                            return 1;
                                        }))))

                // права на команды
                .then(class_2170.method_9247("perm")
                        .then(class_2170.method_9244("id", StringArgumentType.word())
                                .then(class_2170.method_9247("add")
                                        .then(class_2170.method_9244("command",
                                                        StringArgumentType.word())
                                                .executes(ctx -> {
                                                    Roles.Role r = need(ctx.getSource(),
                                                            StringArgumentType.getString(ctx, "id"));
                                                    if (r == null) return 0;
                                                    // The command name is a single word lowercased
                                                    // before it is added, so "TP" and "tp" give the same
                                                    // entry. The success message is sent whether or not
                                                    // the entry was already present.
                                                    String cmd = StringArgumentType.getString(ctx, "command")
                                                            .toLowerCase(Locale.ROOT);
                                                    r.commands.add(cmd);
                                                    AuctionManager.markDirty();
                                                    ctx.getSource().method_9226(() ->
                                                            class_2561.method_43470(
                                                                    "§aРоль «" + r.id + "» теперь может: /"
                                                                    + cmd), true);
                                                    return 1;
                                                })))
                                .then(class_2170.method_9247("remove")
                                        .then(class_2170.method_9244("command",
                                                        StringArgumentType.word())
                                                .executes(ctx -> {
                                                    Roles.Role r = need(ctx.getSource(),
                                                            StringArgumentType.getString(ctx, "id"));
                                                    if (r == null) return 0;
                                                    String cmd = StringArgumentType.getString(ctx, "command")
                                                            .toLowerCase(Locale.ROOT);
                                                    // Uses the same lowercasing as add so the entries
                                                    // match. The success message is sent even if the
                                                    // role never had this command.
                                                    r.commands.remove(cmd);
                                                    AuctionManager.markDirty();
                                                    ctx.getSource().method_9226(() ->
                                                            class_2561.method_43470(
                                                                    "§aПраво /" + cmd + " убрано."), true);
                                                    return 1;
                                                })))))

                // выдать роль
                .then(class_2170.method_9247("set")
                        .then(class_2170.method_9244("target", class_2191.method_9329())
                                .then(class_2170.method_9244("id", StringArgumentType.word())
                                        .executes(ctx -> {
                                            Roles.Role r = need(ctx.getSource(),
                                                    StringArgumentType.getString(ctx, "id"));
                                            if (r == null) return 0;
                                            // Collects the resolved profile names for the single
                                            // summary message sent to the command source.
                                            List<String> names = new ArrayList<>();
                                            // Targets.resolve turns the profile argument into
                                            // GameProfiles. Each target's role is stored by UUID,
                                            // so players who are offline are assigned as well. If
                                            // nothing resolves, the loop is skipped and the
                                            // summary lists no names but still returns 1.
                                            for (GameProfile gp : Targets.resolve(
                                                    ctx.getSource().method_9211(),
                                                    class_2191.method_9330(ctx, "target"))) {
                                                // Stores the canonical r.id from the looked-up role,
                                                // not the raw argument text.
                                                Roles.setRole(gp.getId(), r.id);
                                                names.add(gp.getName());
                                                class_3222 online = ctx.getSource().method_9211()
                                                        .method_3760().method_14602(gp.getId());
                                                // Only players who are online right now get
                                                // applyFull, a chat notice and the grant effect;
                                                // offline players pick up the stored role by UUID.
                                                if (online != null) {
                                                    Roles.applyFull(online);
                                                    online.method_7353(class_2561.method_43470(
                                                            "§aВам выдана роль: "
                                                            + Roles.colorize(r.prefix) + r.id), false);
                                                    Effects.adminGrant(online);
                                                }
                                            }
                                            ctx.getSource().method_9226(() ->
                                                    class_2561.method_43470("§aРоль «" + r.id
                                                            + "» выдана: " + String.join(", ", names)), true);
                                            return 1;
                                        }))))

                // снять роль
                .then(class_2170.method_9247("clear")
                        .then(class_2170.method_9244("target", class_2191.method_9329())
                                .executes(ctx -> {
                                    for (GameProfile gp : Targets.resolve(
                                            ctx.getSource().method_9211(),
                                            class_2191.method_9330(ctx, "target"))) {
                                        // Setting null removes the player's role, which the
                                        // message describes as becoming an ordinary player.
                                        Roles.setRole(gp.getId(), null);
                                        class_3222 online = ctx.getSource().method_9211()
                                                .method_3760().method_14602(gp.getId());
                                        // Online players get applyFull right away. Unlike set,
                                        // they receive no personal message and no effect.
                                        if (online != null) Roles.applyFull(online);
                                    }
                                    ctx.getSource().method_9226(() ->
                                            class_2561.method_43470(
                                                    "§aРоль снята (игрок стал обычным)."), true);
                                    return 1;
                                }))));
    }

    // ================= /enderchest =================

    /** Открыть эндер-сундук {@code viewer}-у с содержимым эндер-сундука {@code owner}'а. */
    public static void openEnder(class_3222 viewer, class_3222 owner) {
        // Uses the owner's own ender-chest inventory object, so a viewer looking at another
        // player's chest edits that player's contents directly.
        class_1730 chest = owner.method_7274();
        // Looking at your own chest uses the translation key; viewing someone else's chest shows a
        // literal title with the owner's name.
        class_2561 title = viewer == owner
                ? class_2561.method_43471("container.enderchest")
                : class_2561.method_43470("Эндер-сундук: " + owner.method_5477().getString());
        // The screen factory builds the container around the owner's inventory using the syncId
        // and viewer inventory the server supplies when the screen opens.
        viewer.method_17355(new class_747(
                (syncId, inv, pl) -> class_1707.method_19245(syncId, inv, chest), title));
        // The open effect is played for the viewer only, after the screen is requested.
        Effects.enderOpen(viewer);
    }

    /**
     * The root node has no requires() clause, so the command is visible to everyone. Access for
     * the bare form is checked at run time with Perms.canEnder, while view, give and take are
     * gated by requires() on their own literals.
     */
    private static void registerEnderChest(CommandDispatcher<class_2168> d, String name) {
        d.register(class_2170.method_9247(name)

                // собственный эндер-сундук
                .executes(ctx -> {
                    class_3222 p = ctx.getSource().method_44023();
                    if (p == null) return 0;
                    // Players without ender access get a red chat message and a return of 0, and
                    // no chest is opened.
                    if (!Perms.canEnder(p)) {
                        p.method_7353(class_2561.method_43470(
                                "§cУ вас нет доступа к команде /enderchest."), false);
                        return 0;
                    }
                    openEnder(p, p);
                    return 1;
                })

                // посмотреть чужой
                .then(class_2170.method_9247("view")
                        .requires(s -> Perms.can(s, "enderchest"))
                        .then(class_2170.method_9244("target", class_2186.method_9305())
                                .executes(ctx -> {
                                    class_3222 p = ctx.getSource().method_44023();
                                    if (p == null) return 0;
                                    openEnder(p, class_2186.method_9315(ctx, "target"));
                                    return 1;
                                })))

                // выдать право на /enderchest
                .then(class_2170.method_9247("give")
                        .requires(s -> Perms.can(s, "admin"))
                        .then(class_2170.method_9244("target", class_2191.method_9329())
                                .executes(ctx -> {
                                    // As with role assignment, access is stored per UUID for each
                                    // resolved profile, and the names are gathered for one summary
                                    // line.
                                    List<String> names = new ArrayList<>();
                                    for (GameProfile gp : Targets.resolve(
                                            ctx.getSource().method_9211(),
                                            class_2191.method_9330(ctx, "target"))) {
                                        Roles.setEnder(gp.getId(), true);
                                        names.add(gp.getName());
                                        class_3222 online = ctx.getSource().method_9211()
                                                .method_3760().method_14602(gp.getId());
                                        // Only online targets are told about the new access and
                                        // get the grant effect.
                                        if (online != null) {
                                            online.method_7353(class_2561.method_43470(
                                                    "§aВам открыт доступ к команде §e/enderchest§a."),
                                                    false);
                                            Effects.adminGrant(online);
                                        }
                                    }
                                    ctx.getSource().method_9226(() ->
                                            class_2561.method_43470(
                                                    "§aДоступ к /enderchest выдан: "
                                                    + String.join(", ", names)), true);
                                    return 1;
                                })))

                // забрать право
                .then(class_2170.method_9247("take")
                        .requires(s -> Perms.can(s, "admin"))
                        .then(class_2170.method_9244("target", class_2191.method_9329())
                                .executes(ctx -> {
                                    // Access is removed by UUID for each resolved profile. Unlike
                                    // give, no names are listed and online targets are not
                                    // notified.
                                    for (GameProfile gp : Targets.resolve(
                                            ctx.getSource().method_9211(),
                                            class_2191.method_9330(ctx, "target"))) {
                                        Roles.setEnder(gp.getId(), false);
                                    }
                                    // This confirmation is sent even when no profiles resolved.
                                    ctx.getSource().method_9226(() ->
                                            class_2561.method_43470(
                                                    "§aДоступ к /enderchest забран."), true);
                                    return 1;
                                }))));
    }
}
