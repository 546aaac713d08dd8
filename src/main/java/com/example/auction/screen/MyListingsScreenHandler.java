/*
 * Lists the player's active auction lots on a paged grid and withdraws a lot when its slot is
 * clicked. open clamps the page, show builds the handler and calls rebuild, which records each
 * slot's listing id in shown. After a withdrawal, refresh redraws the same window in place instead
 * of opening a new one. Slot 49 leads back to the auction's first page.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_3222;

/** The player's own active lots, 45 per page; a click withdraws the lot into the inventory. */
public class MyListingsScreenHandler extends MenuHandler {

    private static final int SLOT_BACK = 49;
    /** Listing id drawn in each grid slot at the last rebuild, so a click takes what the player saw. */
    private final UUID[] shown = new UUID[45];

    private MyListingsScreenHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(ModScreens.MY_LOTS, syncId, inv, menu, page);
    }

    public static void open(class_3222 player, int page) {
        // Clamped against the current lot count, so the page number in the title is one that
        // exists.
        int actual = clampPage(page, AuctionManager.getPlayerListings(player.method_5667()).size());
        show(player, title("Мои товары", actual),
                (id, inv, menu) -> new MyListingsScreenHandler(id, inv, menu, actual));
    }

    @Override protected void reopen(class_3222 player, int newPage) { open(player, newPage); }

    @Override
    public void rebuild(class_3222 player) {
        List<AuctionManager.Listing> list = AuctionManager.getPlayerListings(player.method_5667());
        maxPages = pagesFor(list.size());
        page = Math.max(1, Math.min(page, maxPages));
        for (int i = 0; i < 45; i++) {
            int idx = (page - 1) * 45 + i;
            AuctionManager.Listing l = idx < list.size() ? list.get(idx) : null;
            // Only the id is stored; empty slots get null, so a click on them does nothing.
            shown[i] = l == null ? null : l.getId();
            menu.method_5447(i, l == null ? Ui.filler() : Ui.decorate(l.getItemStack(), List.of(
                    "§7Цена за 1 шт.: §6" + AuctionManager.money(l.getUnitPrice()),
                    "§7Истекает через: §f" + AuctionManager.timeLeft(l),
                    "§c► Нажмите, чтобы снять с аукциона")));
        }
        if (list.isEmpty()) menu.method_5447(22, Ui.emptyNotice("§7Вы ничего не выставили",
                "§8Выставить предмет из руки:", "§e/ah sell <цена>"));
        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);
        menu.method_5447(SLOT_BACK, Ui.icon(Ui.Icon.BACK, "§c◆ Вернуться на аукцион"));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // Any button or click type on a filled grid slot withdraws; neither is checked here.
        if (slot < 45) {
            if (shown[slot] != null) {
                AuctionManager.withdraw(player, shown[slot]);
                // refresh rebuilds from the listings after the withdrawal, reclamping the page if
                // its last lot was taken, and resends the contents.
                refresh(player);
            }
            return;
        }
        switch (slot) {
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            // Opens the auction on page 1, in the ALL category sorted NEWEST, whatever view the
            // player had before.
            case SLOT_BACK -> AuctionScreenHandler.open(player, 1, AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, null);
            default -> { }
        }
    }
}
