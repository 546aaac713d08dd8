/*
 * Lists the player's expired listings 45 per page and lets the player claim one by clicking it.
 * rebuild reads the list from AuctionManager, fills slots 0–44 and records each slot's listing id
 * in shown. click uses shown to claim the listing that was drawn there. The bottom row holds page
 * navigation in slots 45 and 53 and a back button at 49. Page changes go through reopen, which
 * calls open again, and open clamps the requested page against the current count.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** Просроченные лоты (не продались за 3 дня) — забрать своё. */
public class ExpiredScreenHandler extends MenuHandler {

    private static final int SLOT_BACK = 49;
    /**
     * Matches slots 0–44 one to one; null marks an empty slot.
     */
    private final UUID[] shown = new UUID[45];

    private ExpiredScreenHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(ModScreens.EXPIRED, syncId, inv, menu, page);
    }

    public static void open(class_3222 player, int page) {
        // The page is clamped before the title is built, so the title shows the page actually
        // opened.
        int actual = clampPage(page, AuctionManager.getExpiredListings(player.method_5667()).size());
        show(player, title("Просроченные товары", actual),
                (id, inv, menu) -> new ExpiredScreenHandler(id, inv, menu, actual));
    }

    @Override protected void reopen(class_3222 player, int newPage) { open(player, newPage); }

    @Override
    public void rebuild(class_3222 player) {
        List<AuctionManager.Listing> list = AuctionManager.getExpiredListings(player.method_5667());
        maxPages = pagesFor(list.size());
        page = Math.max(1, Math.min(page, maxPages));
        // Page 3 starts at entry 90.
        int start = (page - 1) * 45;
        for (int i = 0; i < 45; i++) {
            int idx = start + i;
            if (idx < list.size()) {
                AuctionManager.Listing l = list.get(idx);
                shown[i] = l.getId();
                menu.method_5447(i, Ui.decorate(l.getItemStack(), List.of(
                        "§cНе продан за 3 дня",
                        "§7Цена за 1 шт.: §6" + AuctionManager.money(l.getUnitPrice()),
                        "§7Осталось: §f" + l.getItemStack().method_7947() + " шт.",
                        "§a► Нажмите, чтобы забрать")));
            } else {
                // Clearing the id makes a click on an emptied slot do nothing.
                shown[i] = null;
                menu.method_5447(i, class_1799.field_8037);
            }
        }
        // The notice goes into slot 22, whose shown entry is null, so clicking it claims nothing.
        if (list.isEmpty()) menu.method_5447(22, Ui.emptyNotice("§7Просроченных товаров нет",
                "§8Сюда попадают лоты, не проданные за 3 дня"));
        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);
        menu.method_5447(SLOT_BACK, Ui.icon(Ui.Icon.BACK, "§c◆ Вернуться на аукцион"));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        if (slot < 45) {
            if (shown[slot] != null) {
                // Claims by the recorded id, then redraws because the remaining listings shift up.
                AuctionManager.claimExpired(player, shown[slot]);
                refresh(player);
            }
            return;
        }
        switch (slot) {
            // Slots 45 and 53 step the page back and forward; the target page is clamped when open
            // runs again.
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            // Going back always lands on page 1 of all categories, sorted newest first, with no
            // seller filter.
            case SLOT_BACK -> AuctionScreenHandler.open(player, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, null);
        }
    }
}
