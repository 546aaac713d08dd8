/*
 * Shows a buy screen for one listing, where the player picks a quantity, compares the total with
 * their balance, and confirms. Only the listing id is kept: each rebuild and click looks the
 * listing up again through AuctionManager.find. A listing that was sold out or removed in the
 * meantime switches the screen into an unavailable state, where the only action is going back. The
 * quantity survives rebuilds and is clamped to the listing's current stack size each time. Parent
 * page, category, sort and seller are carried only so back can reopen the auction list with the
 * same view.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

/** Окно покупки: количество стоит ПЕРЕД глазами, баланс и итог — рядом. */
public class BuyConfirmScreenHandler extends MenuHandler {

    /**
     * The item preview sits at 13 and the whole third row (18–26) is the quantity control with the
     * count in the middle at 22; total at 40 sits between confirm at 38 and cancel at 42.
     */
    private static final int SLOT_ITEM = 13;
    private static final int SLOT_MIN = 18;
    private static final int SLOT_M10 = 19;
    private static final int SLOT_M5 = 20;
    private static final int SLOT_M1 = 21;
    private static final int SLOT_QTY = 22;
    private static final int SLOT_P1 = 23;
    private static final int SLOT_P5 = 24;
    private static final int SLOT_P10 = 25;
    private static final int SLOT_MAX = 26;
    private static final int SLOT_TOTAL = 40;
    private static final int SLOT_CONFIRM = 38;
    private static final int SLOT_CANCEL = 42;

    private final UUID listingId;
    private final int parentPage;
    private final AuctionManager.Category category;
    private final AuctionManager.SortMode sort;
    private final String seller;
    /**
     * Kept within 1..stack size by both rebuild and click.
     */
    private int quantity = 1;
    /**
     * Set by rebuild; while true, click ignores every slot but SLOT_ITEM.
     */
    private boolean unavailable = false;

    private BuyConfirmScreenHandler(int syncId, class_1661 inv, class_1277 menu,
                                    UUID listingId, int parentPage,
                                    AuctionManager.Category category, AuctionManager.SortMode sort, String seller) {
        super(ModScreens.CONFIRM, syncId, inv, menu, 1);
        this.listingId = listingId;
        this.parentPage = parentPage;
        this.category = category;
        this.sort = sort;
        this.seller = seller;
        ignoreClicksFor(400L);
    }

    public static void open(class_3222 player, UUID listingId, int parentPage,
                            AuctionManager.Category category, AuctionManager.SortMode sort, String seller) {
        show(player, Ui.guiTitle("Подтверждение покупки", ""),
                (id, inv, menu) -> new BuyConfirmScreenHandler(id, inv, menu, listingId, parentPage, category, sort, seller));
    }

    private void back(class_3222 player) {
        AuctionScreenHandler.open(player, parentPage, category, sort, seller);
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        // The page argument is ignored because this screen always has a single page.
        rebuild(player); // количество (quantity) сохраняется.
    }

    @Override
    public void rebuild(class_3222 player) {
        maxPages = 1;
        page = 1;
        // Every slot gets filler first, so any slot not painted below shows as background.
        for (int i = 0; i < 54; i++) menu.method_5447(i, Ui.filler());

        AuctionManager.Listing l = AuctionManager.find(listingId);
        // Sold out or withdrawn: only the return button is drawn, and click treats SLOT_ITEM as
        // back.
        if (l == null) {
            unavailable = true;
            menu.method_5447(SLOT_ITEM, Ui.button(class_1802.field_8077,
                    "§cЛот уже недоступен",
                    "§7Его купили или сняли с аукциона",
                    "§a► Нажмите, чтобы вернуться"));
            return;
        }
        unavailable = false;
        // The cap is the listing's current count, which can shrink after other purchases.
        int max = l.getItemStack().method_7947();
        // If 10 were chosen but only 6 remain, the quantity drops to 6.
        quantity = Math.max(1, Math.min(quantity, max));
        // For example, a unit price of 25 at quantity 4 gives 100.
        long total = l.getUnitPrice() * quantity;
        long balance = AuctionManager.getBalance(player.method_5667());
        // Affects only the labels and which confirm button is drawn; the confirm click still calls
        // buyListing either way.
        boolean canAfford = balance >= total;

        // The preview is sized to the chosen quantity, so the item shows how many will be bought.
        class_1799 preview = l.getItemStack().method_46651(quantity);
        menu.method_5447(SLOT_ITEM, Ui.decorate(preview, List.of(
                "§7Продавец: §e" + l.getSellerName(),
                "§7Цена за 1 шт.: §6" + AuctionManager.money(l.getUnitPrice()),
                "§7Истекает через: §f" + AuctionManager.timeLeft(l))));

        menu.method_5447(SLOT_MIN, Ui.icon(Ui.Icon.MINUS, "§c◆ Минимум (1 шт.)"));
        menu.method_5447(SLOT_M10, Ui.icon(Ui.Icon.MINUS, "§c- 10"));
        menu.method_5447(SLOT_M5, Ui.icon(Ui.Icon.MINUS, "§c- 5"));
        menu.method_5447(SLOT_M1, Ui.icon(Ui.Icon.MINUS, "§c- 1"));
        menu.method_5447(SLOT_QTY, Ui.button(class_1802.field_8407, "§f" + quantity + " §7/ §f" + max,
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§7Выберите, сколько купить"));
        menu.method_5447(SLOT_P1, Ui.icon(Ui.Icon.PLUS, "§a+ 1"));
        menu.method_5447(SLOT_P5, Ui.icon(Ui.Icon.PLUS, "§a+ 5"));
        menu.method_5447(SLOT_P10, Ui.icon(Ui.Icon.PLUS, "§a+ 10"));
        menu.method_5447(SLOT_MAX, Ui.icon(Ui.Icon.PLUS, "§a◆ Максимум (" + max + " шт.)"));

        menu.method_5447(SLOT_TOTAL, Ui.glow(Ui.icon(Ui.Icon.BALANCE,
                "§6◆ Итого: §e" + AuctionManager.money(total),
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Количество: §f" + quantity + " шт.",
                "§7Ваш баланс: §6" + AuctionManager.money(balance),
                canAfford ? "§7Останется: §6" + AuctionManager.money(balance - total) : "§cНе хватает кристаллов")));

        class_1799 confirm = canAfford
                ? Ui.icon(Ui.Icon.CONFIRM, "§a✔ КУПИТЬ",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Купить §f" + quantity + " шт. §7за §6" + AuctionManager.money(total))
                : Ui.button(class_1802.field_8871, "§c✖ Не хватает кристаллов",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Нужно: §6" + AuctionManager.money(total));
        menu.method_5447(SLOT_CONFIRM, confirm);

        class_1799 cancel = Ui.icon(Ui.Icon.CANCEL, "§c✖ Отмена",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Вернуться на аукцион");
        menu.method_5447(SLOT_CANCEL, cancel);
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // While the listing is gone, any click other than the return button is dropped.
        if (unavailable) {
            if (slot == SLOT_ITEM) back(player);
            return;
        }
        AuctionManager.Listing l = AuctionManager.find(listingId);
        // If the listing vanished since the last draw, max is 1, so the clamp leaves quantity at
        // 1.
        int max = l == null ? 1 : l.getItemStack().method_7947();
        switch (slot) {
            case SLOT_MIN -> quantity = 1;
            // Steps may leave 1..max. For example, 3 − 10 = −7 and 60 + 10 = 70 when max is 64.
            // The clamp after the switch brings these back into range.
            case SLOT_M10 -> quantity -= 10;
            case SLOT_M5 -> quantity -= 5;
            case SLOT_M1 -> quantity -= 1;
            case SLOT_P1 -> quantity += 1;
            case SLOT_P5 -> quantity += 5;
            case SLOT_P10 -> quantity += 10;
            case SLOT_MAX -> quantity = max;
            case SLOT_CONFIRM -> {
                // Only a successful purchase leaves the screen; on failure control continues to
                // the clamp and refresh below, redrawing with the current balance and stock.
                if (AuctionManager.buyListing(player, listingId, quantity)) {
                    back(player);
                    return;
                }
            }
            case SLOT_CANCEL -> {
                back(player);
                return;
            }
            // Filler, preview and total slots do nothing and skip the redraw.
            default -> {
                return;
            }
        }
        quantity = Math.max(1, Math.min(quantity, max));
        // Redraws so the count, total and confirm button match the new quantity.
        refresh(player);
    }
}
