/*
 * Shows the player's homes as a paged grid of icons and turns clicks into teleports, page turns or
 * a delete confirmation. open clamps the page and builds the handler through MenuHandler.show,
 * which calls rebuild. rebuild fills the 45 grid slots and records in shown which Home each slot
 * holds, so click acts on what was drawn. Deletion goes through ConfirmScreenHandler, whose two
 * callbacks reopen this screen on the page the player came from.
 */
package com.example.auction.screen;

import com.example.auction.data.HomeManager;
import com.example.auction.fx.Animations;
import com.example.auction.fx.Effects;

import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * The player's homes, 45 per page. A left-click teleports after the animation; shift + right-click
 * deletes the home after confirmation.
 */
public class HomesScreenHandler extends MenuHandler {

    private static final int SLOT_INFO = 49;

    /** Slot to the home drawn there at the last rebuild; null marks an empty slot. */
    private final HomeManager.Home[] shown = new HomeManager.Home[45];

    private HomesScreenHandler(int syncId, class_1661 playerInv, class_1277 inv, int page) {
        super(ModScreens.HOMES, syncId, playerInv, inv, page);
    }

    /**
     * The page is clamped against the current home count before the title is built, so title and
     * handler agree: with 50 homes there are 2 pages, and a request for page 5 opens page 2.
     */
    public static void open(class_3222 player, int requested) {
        int page = clampPage(requested, HomeManager.getHomes(player.method_5667()).size());
        show(player, title("Дома", page),
                (id, inv, chest) -> new HomesScreenHandler(id, inv, chest, page));
    }

    @Override
    protected void reopen(class_3222 player, int page) {
        open(player, page);
    }

    @Override
    public void rebuild(class_3222 player) {
        // Homes are read again and the page reclamped, since the list may have shrunk after open
        // picked the page.
        List<HomeManager.Home> homes = HomeManager.getHomes(player.method_5667());
        maxPages = pagesFor(homes.size());
        page = Math.max(1, Math.min(page, maxPages));

        int offset = (page - 1) * 45;
        for (int i = 0; i < 45; i++) {
            int idx = offset + i;
            shown[i] = idx < homes.size() ? homes.get(idx) : null;
            if (shown[i] == null) {
                menu.method_5447(i, Ui.filler());
                continue;
            }
            HomeManager.Home home = shown[i];
            // Math.floor keeps negative coordinates on the right block: x = -0.5 shows as -1,
            // where a plain int cast would give 0.
            menu.method_5447(i, Ui.icon(Ui.Icon.HOME, "§a◆ " + home.name(),
                    Ui.LINE,
                    "§7Мир: §f" + WarpsScreenHandler.worldName(home.dimension()),
                    "§7Координаты: §f" + (int) Math.floor(home.x()) + ", " + (int) Math.floor(home.y())
                            + ", " + (int) Math.floor(home.z()),
                    Ui.LINE, "§a► ЛКМ - телепортироваться", "§c► Shift + ПКМ - удалить"));
        }
        if (homes.isEmpty()) {
            menu.method_5447(22, Ui.emptyNotice("§7Домов пока нет", "§8Создать дом: §e/sethome <название>"));
        }
        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);
        // Written after navigation and fillBottom, so slot 49 ends up as the info icon whatever
        // those calls put there.
        menu.method_5447(SLOT_INFO, Ui.icon(Ui.Icon.INFO, "§b◆ Мои дома",
                Ui.LINE,
                "§7Домов: §e" + homes.size() + " §7/ §e" + HomeManager.getLimit(player.method_5667())));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 action) {
        if (slot >= 45) {
            if (slot == 45) goToPage(player, page - 1);
            else if (slot == 53) goToPage(player, page + 1);
            return;
        }
        // Slot is 0..44 here, because the base handler passes only 0..53 and the bottom row
        // returned above.
        HomeManager.Home home = shown[slot];
        if (home == null) return;
        if (action == class_1713.field_7790 && button == 0) {
            // The menu is closed before the teleport animation starts.
            player.method_7346();
            Animations.homeTeleport(player, home);
        } else if (action == class_1713.field_7794 && button == 1) {
            // The page is copied now because the confirm window replaces this handler; both
            // callbacks reopen on it.
            int backPage = page;
            ConfirmScreenHandler.open(player, "Удалить дом?",
                    Ui.icon(Ui.Icon.TRASH, "§c◆ " + home.name(), Ui.LINE, "§7Дом будет удалён навсегда"),
                    "§c✔ УДАЛИТЬ",
                    List.of(Ui.LINE, "§7Удалить дом «" + home.name() + "»"),
                    p -> {
                        // When delete returns false no message or effect follows, but the list is
                        // still reopened below.
                        if (HomeManager.delete(p.method_5667(), home.name())) {
                            p.method_7353(class_2561.method_43470("§aДом «" + home.name() + "» удалён."), false);
                            Effects.warpDeleted(p);
                        }
                        // open clamps backPage, so deleting the 46th and only home on page 2 lands
                        // the player on page 1.
                        open(p, backPage);
                    },
                    p -> open(p, backPage));
        }
    }
}
