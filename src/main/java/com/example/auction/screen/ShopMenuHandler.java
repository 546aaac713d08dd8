/*
 * Lists the current ShopManager offers behind a balance card and sells them against the balance
 * kept by AuctionManager. entries builds the card and one button per offer from live stock and
 * balance each time it is called, so the lore and the click handlers read the same state. buy
 * rechecks stock and balance itself, because the menu may have been drawn earlier. It then debits
 * the total, delivers the stack, marks the offer sold and refreshes the view.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.ShopManager;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/** Crystal shop with 30-minute rotating stock. */
public class ShopMenuHandler extends ButtonMenuHandler {

    private ShopMenuHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(ModScreens.SHOP, syncId, inv, menu, page);
    }

    public static void open(class_3222 player) {
        open(player, 1);
    }

    public static void open(class_3222 player, int page) {
        // The page is clamped against a fixed 13, not the live offer count.
        int actual = clampTo(page, 13);
        show(player, title("Торговец", actual),
                (id, inv, menu) -> new ShopMenuHandler(id, inv, menu, actual));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        open(player, newPage);
    }

    private List<Entry> entries(class_3222 player) {
        List<Entry> list = new ArrayList<>();
        long balance = AuctionManager.getBalance(player.method_5667());
        // Minutes round up by adding one after integer division: 90000 ms gives 1 + 1 = 2, and 0
        // ms still shows 1.
        long mins = ShopManager.millisToRestock() / 60000L + 1;

        // The balance card has a null handler, so it carries no purchase action.
        list.add(new Entry(Ui.icon(Ui.Icon.BALANCE,
                "Баланс: " + AuctionManager.money(balance),
                "§7Новый товар через " + mins + " мин.",
                "§7Ассортимент меняется каждые 30 минут"), null));

        for (ShopManager.Offer o : ShopManager.offers()) {
            // The price shown is unit price times count, so 5 per item in a set of 16 shows 80;
            // buy computes the same total.
            long total = o.unitPrice() * o.count();
            class_1799 stack = new class_1799(o.item(), o.count());
            // Sold out takes precedence in the label; otherwise the text depends on whether the
            // balance covers the total.
            String action = o.stock() <= 0
                    ? "§cРаспродано"
                    : (balance >= total ? "§a► Нажмите, чтобы купить" : "§cНе хватает кристаллов");
            stack.method_57379(class_9334.field_49632, new class_9290(Ui.texts(List.of(
                    "§6" + AuctionManager.money(total),
                    "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                    "§7В наборе: §f" + o.count() + " шт.",
                    "§7Осталось: §f" + o.stock(),
                    action))));
            list.add(new Entry(stack, p -> buy(p, o)));
        }
        return list;
    }

    private void buy(class_3222 player, ShopManager.Offer o) {
        long total = o.unitPrice() * o.count();
        // Stock is checked before balance, so a sold-out offer reports that even to a player who
        // could not pay.
        if (o.stock() <= 0) {
            player.method_7353(class_2561.method_43470("§cЭтот набор уже распродан."), true);
            return;
        }
        long balance = AuctionManager.getBalance(player.method_5667());
        if (balance < total) {
            player.method_7353(class_2561.method_43470("§cУ вас недостаточно кристаллов! Нужно: "
                    + AuctionManager.money(total)), true);
            return;
        }
        // The full set price is debited before the items are given; a balance of 100 and a total
        // of 80 leave 20.
        AuctionManager.setBalance(player.method_5667(), balance - total);
        AuctionManager.giveOrDrop(player, new class_1799(o.item(), o.count()));
        // The offer is marked by its index, i.e. its position in ShopManager's list.
        ShopManager.markSold(o.index());
        Effects.shopBuy(player);
        player.method_7353(class_2561.method_43470("§aВы купили ").method_10852(o.item().method_7848())
                .method_10852(class_2561.method_43470(" x" + o.count() + " за " + AuctionManager.money(total))), false);
        // Redrawing updates the stock, the balance and every action line after the sale.
        refresh(player);
    }

    @Override
    public void rebuild(class_3222 player) {
        clearMenu();
        placeEntries(entries(player));
        footer("Закрыть");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        if (navClick(player, slot)) return;
        if (slot == B_BACK) {
            player.method_7346();
            return;
        }
        clickEntry(player, entries(player), slot);
    }
}
