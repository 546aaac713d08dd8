/*
 * Builds one paged button menu with two modes, chosen by pickTarget. With null it lists every role
 * from Roles after a leading create card; with a player UUID it lists the same roles as grant
 * buttons. open clamps the page and passes a factory to show. rebuild and click each call
 * entries() afresh, so both read the roles in the order Roles.all() gives at that moment. Creation
 * goes through a chat prompt. A grant stores the role through Roles, updates the target if they
 * are online, and returns to that player's admin screen.
 */
package com.example.auction.screen;

import com.example.auction.data.ChatPrompts;
import com.example.auction.data.Roles;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Roles hub: lists the created roles, lets the admin create new ones and assign
 * roles to players.
 *
 * <p>It is also reachable in "pick a role" mode (see {@link #pickTarget}), where a
 * click grants the chosen role to a player.</p>
 */
public class RolesMenuHandler extends ButtonMenuHandler {

    /**
     * If non-null, this instance is a role picker for the given player rather than
     * the role editor list. The operator clicks a role to grant it to this player.
     */
    private final UUID pickTarget;

    private RolesMenuHandler(int syncId, class_1661 inv, class_1277 menu, int page, UUID pickTarget) {
        super(ModScreens.ROLES, syncId, inv, menu, page);
        this.pickTarget = pickTarget;
    }

    /** @param pickTarget null to edit roles, otherwise the player receiving the role. */
    public static void open(class_3222 player, int page, UUID pickTarget) {
        // clampTo receives the entry count: the roles plus one for the create card, so three roles
        // give four.
        int actual = clampTo(page, Roles.all().size() + 1); // +1 for the "create" card
        show(player,
                title(pickTarget == null ? "Роли и права" : "Выбор роли", actual),
                (id, inv, menu) -> new RolesMenuHandler(id, inv, menu, actual, pickTarget));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        // Paging keeps the current mode because the new instance is built with the stored
        // pickTarget.
        open(player, newPage, pickTarget);
    }

    /**
     * Rebuilt on every call, so the slot a click resolves to depends on the role order at click
     * time.
     */
    private List<Entry> entries() {
        List<Entry> list = new ArrayList<>();
        if (pickTarget == null) {
            list.add(new Entry(Ui.icon(Ui.Icon.PLUS, "Создать новую роль",
                            "§7ID роли вводится в чате", "§7(латиница и цифры, до 10 символов)"),
                    p -> {
                        // need gates creation; when it fails, the handler returns without
                        // prompting.
                        if (!need(p, "role")) return;
                        p.method_7346();
                        ChatPrompts.ask(p,
                                "Введите ID новой роли в чат.",
                                text -> {
                                    // Either cancel word, in any letter case, returns to page 1 of
                                    // the editor list without creating a role.
                                    if (text.equalsIgnoreCase("отмена") || text.equalsIgnoreCase("cancel")) {
                                        open(p, 1, null);
                                        return;
                                    }
                                    // The message below treats a null result as a duplicate or
                                    // empty ID; both cases fall through to reopening the list.
                                    Roles.Role r = Roles.create(text);
                                    if (r == null) {
                                        p.method_7353(class_2561.method_43470("§cТакая роль уже есть или ID пустой."), false);
                                    } else {
                                        // Teams are synced only after a successful create. The
                                        // editor for the new role then opens instead of the list,
                                        // hence the return.
                                        Roles.syncTeams(p.method_5682());
                                        p.method_7353(class_2561.method_43470("§aРоль «" + r.id + "» создана."), false);
                                        RoleEditHandler.open(p, r.id);
                                        return;
                                    }
                                    open(p, 1, null);
                                });
                    }));
        }

        for (Roles.Role r : Roles.all()) {
            // The label is the colorized prefix with every §r removed, followed by the grey ID in
            // brackets; an id of vip ends in §7(vip).
            String line = Roles.colorize(r.prefix).replace("§r", "") + "§7(" + r.id + ")";
            list.add(new Entry(
                    Ui.icon(Ui.Icon.STAR, line,
                            "§7Приоритет: §f" + r.priority + "  §7Игроков: §f" + Roles.countWithRole(r.id),
                            "§7Команд: §f" + r.commands.size() + (r.admin ? "  §cПолный доступ" : ""),
                            pickTarget == null
                                    ? "§a► Нажмите, чтобы настроить"
                                    : "§a► Нажмите, чтобы выдать игроку"),
                    p -> {
                        // In edit mode any click opens the editor; in pick mode need must pass
                        // before anything is granted.
                        if (pickTarget == null) {
                            RoleEditHandler.open(p, r.id);
                        } else if (need(p, "role")) {
                            // The role is stored by UUID first, so an offline target still
                            // receives it; the lookup below only adds live effects for an online
                            // player.
                            Roles.setRole(pickTarget, r.id);
                            // A null server skips the lookup, leaving only the stored role and the
                            // operator's message.
                            class_3222 t = p.method_5682() == null ? null
                                    : p.method_5682().method_3760().method_14602(pickTarget);
                            if (t != null) {
                                Roles.applyFull(t);
                                t.method_7353(class_2561.method_43470("§aВам выдана роль: §e" + r.id), false);
                                Effects.adminGrant(t);
                            }
                            p.method_7353(class_2561.method_43470("§aРоль «" + r.id + "» выдана."), false);
                            // After every grant the operator returns to page 1 of the target's
                            // player screen.
                            AdminPlayerHandler.open(p, pickTarget, 1);
                        }
                    }));
        }
        return list;
    }

    @Override
    public void rebuild(class_3222 player) {
        clearMenu();
        placeEntries(entries());
        // The footer label follows the mode, matching where B_BACK leads in click.
        footer(pickTarget == null ? "В админ-панель" : "К игроку");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // Navigation slots are handled first, then back; only the remaining slots are resolved
        // against a fresh entries list.
        if (navClick(player, slot)) return;
        if (slot == B_BACK) {
            if (pickTarget == null) AdminMenuHandler.open(player);
            else AdminPlayerHandler.open(player, pickTarget, 1);
            return;
        }
        clickEntry(player, entries(), slot);
    }
}
