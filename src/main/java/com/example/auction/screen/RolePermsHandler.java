/*
 * Lists every preset command plus the role's own commands as toggles, after a first entry that
 * adds a custom command typed in chat. open clamps the requested page against the entry count and
 * shows the menu. rebuild and click both call entries(), which rebuilds the list from the current
 * role, so a slot maps to the entry that was drawn. Changes go into r.commands, are marked dirty
 * and redraw the page. A role with full admin shows everything as allowed and ignores toggles.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.ChatPrompts;
import com.example.auction.data.Roles;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class RolePermsHandler extends ButtonMenuHandler {

    private final String roleId;

    private RolePermsHandler(int syncId, class_1661 inv, class_1277 menu, String roleId, int page) {
        super(ModScreens.ROLE_PERMS, syncId, inv, menu, page);
        this.roleId = roleId;
    }

    private static List<String> commandsOf(Roles.Role r) {
        // LinkedHashSet keeps the presets first in their own order, then custom commands in the
        // role's order, and drops duplicates. A revoked preset stays listed as denied, while a
        // revoked custom command vanishes from the list.
        Set<String> all = new LinkedHashSet<>(Roles.PRESETS);
        all.addAll(r.commands);
        return new ArrayList<>(all);
    }

    public static void open(class_3222 player, String roleId, int page) {
        Roles.Role r = Roles.get(roleId);
        // The count is one per listed command plus the add entry, or 1 if the role is gone.
        int total = r == null ? 1 : commandsOf(r).size() + 1;
        int actual = clampTo(page, total);
        show(player, title("Права: " + roleId, actual),
                (id, inv, menu) -> new RolePermsHandler(id, inv, menu, roleId, actual));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) { open(player, roleId, newPage); }

    private List<Entry> entries() {
        List<Entry> list = new ArrayList<>();
        Roles.Role r = Roles.get(roleId);
        if (r == null) return list;

        list.add(new Entry(Ui.icon(Ui.Icon.PLUS, "Добавить свою команду",
                "§7Название вводится в чате",
                "§7без слеша, например: gamemode"), p -> {
            if (!need(p, "role")) return;
            p.method_7346();
            ChatPrompts.ask(p, "Введите название команды (без /) для роли «" + roleId + "».",
                    text -> {
                        // Normalizes the input, so "/GameMode " becomes "gamemode".
                        String cmd = text.toLowerCase(Locale.ROOT)
                                .replace("/", "").trim();
                        // Accepts only lowercase Latin letters, digits and _ : . -. Cancel words
                        // reopen the menu silently, and any other rejected input gets an error
                        // message.
                        if (!cmd.isEmpty() && !cmd.equals("отмена") && !cmd.equals("cancel")
                                && cmd.matches("[a-z0-9_:.\\-]+")) {
                            r.commands.add(cmd);
                            AuctionManager.markDirty();
                            Effects.adminDone(p);
                            p.method_7353(class_2561.method_43470("§aРоль может использовать /" + cmd), false);
                        } else if (!cmd.equals("отмена") && !cmd.equals("cancel")) {
                            p.method_7353(class_2561.method_43470("§cНазвание команды: латиница, цифры и _ - ."), false);
                        }
                        // Returns to page 1 after the prompt, whatever page it started from.
                        open(p, roleId, 1);
                    });
        }));

        for (String cmd : commandsOf(r)) {
            // Admin roles show every command as allowed regardless of r.commands.
            boolean on = r.admin || r.commands.contains(cmd);
            list.add(new Entry(Ui.icon(on ? Ui.Icon.CONFIRM : Ui.Icon.CANCEL,
                    "/" + cmd + ": " + (on ? "разрешено" : "запрещено"),
                    r.admin ? "§7У роли полный админ-доступ"
                            : "§a► Нажмите, чтобы переключить"), p -> {
                if (!need(p, "role") || r.admin) return;
                // remove returns false when the command is absent, so this one line either revokes
                // or grants.
                if (!r.commands.remove(cmd)) r.commands.add(cmd);
                AuctionManager.markDirty();
                Effects.adminDone(p);
                refresh(p);
            }));
        }
        return list;
    }

    @Override
    public void rebuild(class_3222 player) {
        clearMenu();
        placeEntries(entries());
        footer("К роли");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // Page navigation is checked before the back button and the entry slots.
        if (navClick(player, slot)) return;
        if (slot == B_BACK) {
            RoleEditHandler.open(player, roleId);
            return;
        }
        clickEntry(player, entries(), slot);
    }
}
