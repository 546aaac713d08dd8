/*
 * Lists online players in pages of head icons and acts on the clicked one: it either opens the
 * per-player action menu or, when built with a role id, assigns that role. rebuild takes a
 * snapshot of the online list and stores the UUID behind each slot in shown. click resolves the
 * slot through that array, so it acts on the player drawn there even if the list has changed
 * since. assignRole is carried through open, reopen and the back button, so paging stays in the
 * same mode.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Moderation;
import com.example.auction.data.Roles;
import com.example.auction.data.Vanish;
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
 * Список онлайн-игроков. В обычном режиме клик открывает дейcтвия с игроком
 * (AdminPlayerHandler). В режиме назначения роли (assignRole != null) клик просто
 * выдаёт выбранную роль.
 */
public class AdminPlayersHandler extends ButtonMenuHandler {

    /**
     * Maps each slot to a UUID for the current page; null marks empty slots past the end of the
     * list.
     */
    private final UUID[] shown = new UUID[PER_PAGE];
    private final String assignRole; // null = обычный список, иначе — id роли для назначения

    private AdminPlayersHandler(int syncId, class_1661 inv, class_1277 inventory, int page, String assignRole) {
        super(ModScreens.ADMIN_PLAYERS, syncId, inv, inventory, page);
        this.assignRole = assignRole;
    }

    /**
     * Copies the players into a new list, and with no server it returns an empty list, which gives
     * an empty page.
     */
    static List<class_3222> online(class_3222 viewer) {
        List<class_3222> list = new ArrayList<>();
        if (viewer.method_5682() != null) list.addAll(viewer.method_5682().method_3760().method_14571());
        return list;
    }

    public static void open(class_3222 player, int page, String assignRole) {
        int actual = clampTo(page, online(player).size());
        String name = assignRole == null ? "Игроки онлайн" : "Выдать роль: " + assignRole;
        show(player, title(name, actual), (sid, pi, inv) -> new AdminPlayersHandler(sid, pi, inv, actual, assignRole));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        open(player, newPage, assignRole);
    }

    @Override
    public void rebuild(class_3222 player) {
        List<class_3222> list = online(player);
        maxPages = pagesOf(list.size());
        // Clamps to the recomputed page count: page 3 becomes 2 after the list shrinks to two
        // pages, and Math.max keeps the page at 1 if the count comes out below 1.
        page = Math.max(1, Math.min(page, maxPages));
        clearMenu();
        // Slot i shows list index start + i, so page 2 begins at index PER_PAGE.
        int start = (page - 1) * PER_PAGE;
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = start + i;
            if (idx >= list.size()) {
                shown[i] = null;
                continue;
            }
            class_3222 tg = list.get(idx);
            shown[i] = tg.method_5667();
            String act = assignRole == null ? "§a► Открыть действия" : "§a► Выдать роль «" + assignRole + "»";
            menu.method_5447(i, Ui.playerHead(tg, tg.method_5477().getString(),
                    "§7Роль: " + Roles.roleOf(tg.method_5667()).id
                            + "  §7Баланс: §6" + AuctionManager.money(AuctionManager.getBalance(tg.method_5667())),
                    "§7Vanish: " + (Vanish.is(tg.method_5667()) ? "§aда" : "§8нет")
                            + "  §7Мут: " + (Moderation.getMute(tg.method_5667()) != null ? "§cда" : "§8нет"),
                    act));
        }
        footer(assignRole == null ? "В админ-панель" : "К роли");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 a) {
        if (navClick(player, slot)) return;
        if (slot == B_BACK) {
            if (assignRole == null) AdminMenuHandler.open(player);
            else RoleEditHandler.open(player, assignRole);
            return;
        }
        // Slots at or beyond PER_PAGE would index outside shown, and null entries are empty slots.
        if (slot >= PER_PAGE || shown[slot] == null) return;
        if (assignRole == null) {
            AdminPlayerHandler.open(player, shown[slot], 1);
        } else {
            if (!need(player, "role")) return;
            class_3222 tg = player.method_5682() == null ? null
                    : player.method_5682().method_3760().method_14602(shown[slot]);
            // The role is stored by UUID even if the player went offline after the rebuild;
            // applying it, the message and the effect happen only while they are online.
            Roles.setRole(shown[slot], assignRole);
            if (tg != null) {
                Roles.applyFull(tg);
                tg.method_7353(class_2561.method_43470("§aВам выдана роль: §e" + assignRole), false);
                Effects.adminGrant(tg);
            }
            player.method_7353(class_2561.method_43470("§aРоль «" + assignRole + "» выдана."), false);
        }
    }
}
