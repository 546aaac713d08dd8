/*
 * Shows a paged grid of items the bank trades, with buy and sell prices taken from Bank. A left
 * click buys and a right click sells, and a click of the type the code treats as shift uses a
 * quantity of 64. After each trade the menu is refreshed so the prices, balance and inventory
 * counts shown are current. The bottom row holds paging, the balance and a return to the auction
 * screen.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Bank;

import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** Банк с динамическими ценами */
public class BankScreenHandler extends MenuHandler {
    /**
     * Slots 45 and 53 are paging, handled in click; bottom-row slots not set here are left to
     * fillBottom.
     */
    private static final int SLOT_BALANCE = 48, SLOT_BACK = 50;

    private BankScreenHandler(int syncId, class_1661 inv, class_1277 menu, int p) {
        super(ModScreens.BANK, syncId, inv, menu, p);
    }

    public static void open(class_3222 player, int page) {
        // Clamped against the item count before construction so the title shows the page the
        // handler will use.
        int actual = clampPage(page, Bank.items().size());
        show(player, title("Банк ресурсов", actual),
                (id, inv, menu) -> new BankScreenHandler(id, inv, menu, actual));
    }

    @Override protected void reopen(class_3222 player, int newPage) { open(player, newPage); }

    @Override
    public void rebuild(class_3222 player) {
        List<class_1792> items = Bank.items();
        maxPages = pagesFor(items.size());
        page = Math.max(1, Math.min(page, maxPages));
        int start = (page - 1) * 45;

        for (int i = 0; i < 45; i++) {
            int idx = start + i;
            if (idx < items.size()) {
                class_1792 item = items.get(idx);
                // Read on each rebuild, so the count changes after every buy or sell.
                int has = Bank.countInInventory(player, item);
                // Prices for 1 and 64 units are asked of Bank separately rather than multiplied,
                // so the 64-unit figures show whatever Bank.buyCost and sellPayout return for that
                // count.
                class_1799 stack = Ui.decorate(new class_1799(item), List.of(
                        "§7Купить 1 шт.: §a" + AuctionManager.money(Bank.buyCost(item, 1)) + " §8(ЛКМ)",
                        "§7Продать 1 шт.: §c" + AuctionManager.money(Bank.sellPayout(item, 1)) + " §8(ПКМ)",
                        "§7Цена сейчас: §f" + Bank.percentOfBase(item),
                        Bank.trend(item),
                        "§8Shift - до 64 шт.: купить " + AuctionManager.money(Bank.buyCost(item, 64))
                                + " / продать " + AuctionManager.money(Bank.sellPayout(item, 64)),
                        "§7У вас в инвентаре: §f" + has));
                menu.method_5447(i, stack);
            } else {
                menu.method_5447(i, class_1799.field_8037);
            }
        }

        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);

        // Баланс
        menu.method_5447(SLOT_BALANCE, Ui.glow(Ui.icon(Ui.Icon.BALANCE,
                "§6◆ Ваш баланс: §e" + AuctionManager.money(AuctionManager.getBalance(player.method_5667())),
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7ЛКМ §8- купить 1   §7ПКМ §8- продать 1",
                "§7Shift §8- до 64 шт.")));

        menu.method_5447(SLOT_BACK, Ui.icon(Ui.Icon.BACK, "§c◆ Вернуться на аукцион"));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        if (slot < 45) {
            // Uses the same page offset as rebuild; page 2, slot 3 maps to item index 48.
            int idx = (page - 1) * 45 + slot;
            // Empty slots past the end of the item list fall through to return without a trade or
            // refresh.
            if (idx < Bank.items().size()) {
                class_1792 item = Bank.items().get(idx);
                boolean shift = type == class_1713.field_7794;
                int count = shift ? 64 : 1;
                // Only buttons 0 and 1 trade; other buttons still cause a refresh.
                if (button == 0) Bank.buy(player, item, count, shift);
                else if (button == 1) Bank.sell(player, item, count, shift);
                refresh(player);
            }
            return;
        }
        switch (slot) {
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            // Leaving the bank always lands on auction page 1 with all categories, newest first
            // and no seller filter; the earlier auction view is not kept.
            case SLOT_BACK -> AuctionScreenHandler.open(player, 1,
                    AuctionManager.Category.ALL, AuctionManager.SortMode.NEWEST, null);
            default -> {}
        }
    }
}
