/*
 * Builds a one-page admin menu for editing one role, looked up by its id: prefix, name colour,
 * priority, command permissions, full admin access, granting the role to a player, and deletion.
 * open shows the menu and rebuild places the list from entries(). click maps a slot back through a
 * freshly built entries() list, so both must produce entries in the same order. Button edits write
 * straight into the Roles.Role object and go through changed(). The prefix edit instead collects
 * text through ChatPrompts and reopens the menu afterwards.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.ChatPrompts;
import com.example.auction.data.Roles;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class RoleEditHandler extends ButtonMenuHandler {

    /** Цвета ника для переключения по кругу. */
    private static final String[] COLORS = {
            "", "gold", "yellow", "red", "dark_red", "green", "dark_green",
            "aqua", "dark_aqua", "blue", "dark_blue", "light_purple",
            "dark_purple", "white", "gray"
    };

    /**
     * The role itself is fetched again from Roles on every build, so a deleted role shows only the
     * not-found entry.
     */
    private final String roleId;

    private RoleEditHandler(int syncId, class_1661 inv, class_1277 menu, String roleId) {
        super(ModScreens.ROLE_EDIT, syncId, inv, menu, 1);
        this.roleId = roleId;
    }

    public static void open(class_3222 player, String roleId) {
        show(player, Ui.guiTitle("Роль: " + roleId, ""),
                (id, inv, menu) -> new RoleEditHandler(id, inv, menu, roleId));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) { rebuild(player); }

    /** После любой правки — сохранить, применить к командам игроков и перерисовать. */
    private void changed(class_3222 p) {
        // Marks the data dirty first, then pushes the new state to the server's teams, and only
        // then redraws the buttons that read from the role.
        AuctionManager.markDirty();
        Roles.syncTeams(p.method_5682());
        Effects.adminDone(p);
        refresh(p);
    }

    private List<Entry> entries() {
        List<Entry> list = new ArrayList<>();
        Roles.Role r = Roles.get(roleId);
        if (r == null) {
            // When the role is missing, this single entry has a null action and is the whole list.
            list.add(new Entry(Ui.icon(Ui.Icon.CANCEL, "Роль не найдена",
                    "§7Вернитесь к списку"), null));
            return list;
        }

        list.add(new Entry(Ui.icon(Ui.Icon.PENCIL, "Префикс: " + Roles.colorize(r.prefix).replace("§r", ""),
                "§7Новый префикс вводится в чате",
                "§7Для цвета используйте &c, &6, &l и т.д."), p -> {
            if (!need(p, "role")) return;
            p.method_7346();
            ChatPrompts.ask(p, "Введите новый префикс роли «" + roleId
                            + "» в чат (например &c[Модер]).",
                    text -> {
                        // Cancel words, or input longer than 32 characters (counted before
                        // trimming), discard the input and just reopen the menu.
                        if (text.equalsIgnoreCase("отмена") || text.equalsIgnoreCase("cancel") || text.length() > 32) {
                            open(p, roleId);
                            return;
                        }
                        // The stored prefix gets a trailing space and §r so that text after it
                        // starts unformatted; colorize is applied only for display.
                        r.prefix = text.trim() + " §r";
                        AuctionManager.markDirty();
                        Roles.syncTeams(p.method_5682());
                        Effects.warpRenamed(p);
                        p.method_7353(class_2561.method_43470("§aПрефикс обновлён: "
                                + Roles.colorize(r.prefix)), false);
                        open(p, roleId);
                    });
        }));

        list.add(new Entry(Ui.icon(Ui.Icon.PALETTE, "Цвет ника: "
                + (r.color.isEmpty() ? "обычный" : r.color),
                "§7Нажмите, чтобы переключить"), p -> {
            if (!need(p, "role")) return;
            int idx = 0;
            // Finds the current colour's position, and an unknown value leaves idx at 0, so the
            // next colour is "gold". Example: "gray" is index 14, and (14 + 1) % 15 = 0 gives ""
            // again.
            for (int i = 0; i < COLORS.length; i++) if (COLORS[i].equals(r.color)) idx = i;
            r.color = COLORS[(idx + 1) % COLORS.length];
            changed(p);
        }));

        list.add(new Entry(Ui.icon(Ui.Icon.MINUS, "Приоритет −1 (сейчас " + r.priority + ")",
                "§7Меньше число - выше в списке игроков"), p -> {
            if (!need(p, "role")) return;
            // Priority stays within 0..99. Pressing −1 at 0 or +1 at 99 still calls changed but
            // keeps the value.
            r.priority = Math.max(0, r.priority - 1);
            changed(p);
        }));

        list.add(new Entry(Ui.icon(Ui.Icon.PLUS, "Приоритет +1 (сейчас " + r.priority + ")",
                "§7Меньше число - выше в списке игроков"), p -> {
            if (!need(p, "role")) return;
            r.priority = Math.min(99, r.priority + 1);
            changed(p);
        }));

        list.add(new Entry(Ui.icon(Ui.Icon.SHIELD, "Права на команды (" + r.commands.size() + ")",
                "§7Какие команды может писать роль"), p -> RolePermsHandler.open(p, roleId, 1)));

        list.add(new Entry(Ui.icon(Ui.Icon.CORE, "Полный админ-доступ: " + (r.admin ? "ВКЛ" : "ВЫКЛ"),
                "§7Роль может всё, как оператор мода",
                "§cОсторожно: только для доверенных"), p -> {
            // Toggling full admin requires the "admin" permission rather than "role".
            if (!need(p, "admin")) return;
            r.admin = !r.admin;
            changed(p);
        }));

        list.add(new Entry(Ui.icon(Ui.Icon.USERS, "Выдать игроку", "§7Выбрать игрока онлайн"), p ->
                AdminPlayersHandler.open(p, 1, roleId)));

        // The "player" role gets no delete button.
        if (!"player".equals(roleId)) {
            list.add(new Entry(Ui.icon(Ui.Icon.TRASH, "Удалить роль", "§7Потребуется подтверждение"), p -> {
                if (!need(p, "role")) return;
                ConfirmScreenHandler.open(p, "Удалить роль?",
                        Ui.icon(Ui.Icon.TRASH, "§c" + roleId,
                                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                                "§7Игроки с этой ролью станут обычными"),
                        "§cУдалить",
                        List.of("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                                "§7Удалить роль «" + roleId + "»"),
                        pl -> {
                            // Team sync and feedback run only when Roles.delete reports success;
                            // either way the user lands on the roles list. Cancelling returns to
                            // this menu.
                            if (Roles.delete(roleId)) {
                                Roles.syncTeams(pl.method_5682());
                                Effects.warpDeleted(pl);
                                pl.method_7353(class_2561.method_43470("§aРоль удалена."), false);
                            }
                            RolesMenuHandler.open(pl, 1, null);
                        },
                        pl -> open(pl, roleId));
            }));
        }
        return list;
    }

    @Override
    public void rebuild(class_3222 player) {
        // Page fields are pinned to 1 before entries are placed.
        maxPages = 1;
        page = 1;
        clearMenu();
        placeEntries(entries());
        footer("К списку ролей");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        if (slot == B_BACK) {
            RolesMenuHandler.open(player, 1, null);
            return;
        }
        // Rebuilds entries so the clicked action matches the role's current state.
        clickEntry(player, entries(), slot);
    }
}
