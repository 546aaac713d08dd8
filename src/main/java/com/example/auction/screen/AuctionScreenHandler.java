/*
 * Builds and handles the main auction browsing screen: a 45-slot grid of listings, plus a bottom
 * row for category, sort and seller filters and links to other screens. open resolves the filter
 * and page, then shows a handler that keeps category, sort and seller. rebuild fills the menu from
 * AuctionManager.search and records each slot's listing id in shown. click reads shown back to
 * open a purchase. Category and sort changes either update this handler in place and refresh, or
 * reopen the screen on page 1.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Главная страница аукциона: фильтры + сортировка + фильтр по нику + нижняя навигация */
public class AuctionScreenHandler extends MenuHandler {
    /**
     * Bottom-row control slots 46–52. Slots 45 and 53 are handled in click as previous and next
     * page, and slots 0–44 are the listing grid.
     */
    private static final int SLOT_CATEGORY = 46, SLOT_SORT = 47, SLOT_INFO = 48, SLOT_HEAD = 49,
            SLOT_MINE = 50, SLOT_EXPIRED = 51, SLOT_BANK = 52;

    /**
     * Category and sort are not final because changeView changes them in place when already on
     * page 1.
     */
    private AuctionManager.Category category;
    private AuctionManager.SortMode sort;
    /**
     * Final, so changing the seller filter always goes through open and builds a new handler.
     */
    private final String seller;                  // null = без фильтра по игроку
    /**
     * Filled by rebuild and read by click, so a click resolves the listing that was drawn in that
     * slot, even if the search order has changed since.
     */
    private final UUID[] shown = new UUID[45];    // какой лот в каком слоте

    private AuctionScreenHandler(int syncId, class_1661 inv, class_1277 menu, int p,
                                 AuctionManager.Category c, AuctionManager.SortMode s, String seller) {
        super(ModScreens.AUCTION, syncId, inv, menu, p);
        this.category = c;
        this.sort = s;
        this.seller = seller;
    }

    public static void open(class_3222 player, int page, AuctionManager.Category c,
                            AuctionManager.SortMode s, String seller) {
        // A blank name is treated like null, so "/ah player" with an empty argument shows every
        // listing instead of matching nothing.
        String filter = (seller == null || seller.isBlank()) ? null : seller;
        // The page is clamped against the filtered result count before the handler exists, so the
        // title and the handler get the same page number.
        int actual = clampPage(page, AuctionManager.search(c, s, filter).size());
        String name = filter == null ? "Аукцион" : "Аукцион: " + filter;
        show(player, title(name, actual),
                (id, inv, menu) -> new AuctionScreenHandler(id, inv, menu, actual, c, s, filter));
    }

    /**
     * Page navigation reopens with the current category, sort and seller, so the filters survive a
     * page change.
     */
    @Override protected void reopen(class_3222 player, int newPage) { open(player, newPage, category, sort, seller); }

    @Override
    public void rebuild(class_3222 player) {
        List<AuctionManager.Listing> all = AuctionManager.search(category, sort, seller);
        maxPages = pagesFor(all.size());
        // The page is clamped again because listings can disappear between open and a later
        // refresh, which could leave the current page past the end.
        page = Math.max(1, Math.min(page, maxPages));
        long balance = AuctionManager.getBalance(player.method_5667());
        // Page 2 gives start 45, so grid slots 0–44 show listings 45–89 of the search result.
        int start = (page - 1) * 45;

        for (int i = 0; i < 45; i++) {
            int idx = start + i;
            if (idx < all.size()) {
                AuctionManager.Listing l = all.get(idx);
                shown[i] = l.getId();
                boolean own = l.getSellerUuid().equals(player.method_5667());
                int count = l.getItemStack().method_7947();
                // Affordability is checked against the unit price, not the total, because the buy
                // screen lets the player choose a quantity; a balance of 10 shows the buy prompt
                // for a unit price of 10 even when the lot holds 5.
                String action = own ? "§8Это ваш лот"
                        : (balance >= l.getUnitPrice() ? "§a► Нажмите, чтобы выбрать количество"
                        : "§c✖ Не хватает кристаллов");

                List<String> lore = new ArrayList<>();
                lore.add("§7Продавец: §e" + l.getSellerName());
                lore.add("§7Цена за 1 шт.: §6" + AuctionManager.money(l.getUnitPrice()));
                // The total line is added only for lots holding more than one item, where it
                // differs from the unit price.
                if (count > 1) lore.add("§7В лоте: §f" + count + " шт. §8(всего " + AuctionManager.money(l.getTotalPrice()) + ")");
                lore.add("§7Истекает через: §f" + AuctionManager.timeLeft(l));
                lore.add(action);
                menu.method_5447(i, Ui.decorate(l.getItemStack(), lore));
            } else {
                // Slots past the end are cleared and their ids set to null, so a click on them
                // does nothing and no stale listing from a previous page is used.
                shown[i] = null;
                menu.method_5447(i, class_1799.field_8037);
            }
        }

        if (all.isEmpty()) {
            // Slot 22 is the middle of the 5×9 grid: row 2, column 4.
            menu.method_5447(22, Ui.emptyNotice("§7Лотов пока нет",
                    "§8Выставить предмет из руки:", "§e/ah sell <цена>"));
        }

        Ui.navigation(menu, page, maxPages);

        // Категория
        List<String> catLore = new ArrayList<>();
        catLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        // Every category is listed, and the current one is marked, so the player sees where left
        // or right clicks will move.
        for (AuctionManager.Category c : AuctionManager.Category.values())
            catLore.add((c == category ? "§a► §f" : "§8   ") + c.getName());
        catLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        catLore.add("§7ЛКМ §8- дальше   §7ПКМ §8- назад");
        menu.method_5447(SLOT_CATEGORY, Ui.icon(Ui.Icon.CATEGORY,
                "§b◆ Категория: §f" + category.getName(), catLore.toArray(new String[0])));

        // Сортировка
        List<String> sortLore = new ArrayList<>();
        sortLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        for (AuctionManager.SortMode m : AuctionManager.SortMode.values())
            sortLore.add((m == sort ? "§a► §f" : "§8   ") + m.getName());
        sortLore.add("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬");
        sortLore.add("§7ЛКМ §8- дальше   §7ПКМ §8- назад");
        menu.method_5447(SLOT_SORT, Ui.icon(Ui.Icon.SORT,
                "§b◆ Сортировка: §f" + sort.getName(), sortLore.toArray(new String[0])));

        // Фильтр по нику
        if (seller == null) {
            // With no seller filter this slot only shows command hints; click ignores it in that
            // state.
            menu.method_5447(SLOT_INFO, Ui.icon(Ui.Icon.INFO, "§e◆ Лоты другого игрока",
                    "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                    "§7Лоты игрока: §e/ah player <ник>",
                    "§7Обмен предметами: §e/ah torg <ник>"));
        } else {
            // With a filter active the slot glows, and clicking it reopens the screen on page 1
            // with the seller cleared.
            menu.method_5447(SLOT_INFO, Ui.glow(Ui.icon(Ui.Icon.INFO,
                    "§e◆ Показаны лоты: §f" + seller,
                    "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                    "§a► Нажмите, чтобы показать все лоты")));
        }

        // Голова игрока
        int used = AuctionManager.getPlayerListings(player.method_5667()).size();
        // used is shared between the player-head slot and the "my listings" slot.
        int max = AuctionManager.getPlayerSlots(player.method_5667());
        menu.method_5447(SLOT_HEAD, Ui.playerHead(player, "§a§l" + player.method_5477().getString(),
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Баланс: §6" + AuctionManager.money(balance),
                "§7Лоты: §e" + used + " §7/ §e" + max,
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Выставить предмет из руки:",
                "§e/ah sell <цена за 1 шт.> [кол-во]"));

        // Мои лоты
        menu.method_5447(SLOT_MINE, Ui.icon(Ui.Icon.MYLOTS, "§6◆ Мои выставленные товары",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Выставлено: §e" + used,
                "§a► Нажмите, чтобы открыть"));

        // Просроченные
        int expiredCount = AuctionManager.getExpiredListings(player.method_5667()).size();
        class_1799 chest = Ui.icon(Ui.Icon.EXPIRED, "§c◆ Просроченные товары",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Не проданы за 3 дня: §f" + expiredCount,
                expiredCount > 0 ? "§a► Нажмите, чтобы забрать" : "§8Пока ничего нет");
        // The chest glows only when there is something to collect.
        menu.method_5447(SLOT_EXPIRED, expiredCount > 0 ? Ui.glow(chest) : chest);

        // Банк
        menu.method_5447(SLOT_BANK, Ui.glow(Ui.icon(Ui.Icon.BANK, "§a◆ Банк / обменник",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Купля и продажа ресурсов",
                "§a► Нажмите, чтобы открыть")));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // Grid clicks always return here, so the bottom-row switch below handles only slots 45 and
        // above.
        if (slot < 45) {
            UUID id = shown[slot];
            if (id != null) {
                AuctionManager.Listing l = AuctionManager.find(id);
                // The listing may have been bought or removed since this page was drawn; the
                // screen is refreshed so the slot is brought up to date.
                if (l == null) {
                    player.method_7353(class_2561.method_43470("§cЭтот лот больше недоступен!"), false);
                    refresh(player);
                } else if (l.getSellerUuid().equals(player.method_5667())) {
                    player.method_7353(class_2561.method_43470("§cЭто ваш лот. Снять его можно в разделе «Мои выставленные товары»."), false);
                } else {
                    // The current page, category, sort and seller are passed on so the confirm
                    // screen has the state of this view.
                    BuyConfirmScreenHandler.open(player, id, page, category, sort, seller);
                }
            }
            return;
        }
        // Button 1 steps backwards through categories and sorts, matching the right-click hint in
        // their lore.
        boolean back = button == 1;
        switch (slot) {
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            case SLOT_CATEGORY -> {
                AuctionManager.Category[] all = AuctionManager.Category.values();
                // Adding length − 1 and taking the remainder steps back by one without a negative
                // index: with 5 categories at ordinal 0, back gives (0 + 4) % 5 = 4, the last one.
                changeView(player, all[(category.ordinal() + (back ? all.length - 1 : 1)) % all.length], sort);
            }
            case SLOT_SORT -> {
                AuctionManager.SortMode[] all = AuctionManager.SortMode.values();
                changeView(player, category, all[(sort.ordinal() + (back ? all.length - 1 : 1)) % all.length]);
            }
            case SLOT_INFO -> { if (seller != null) open(player, 1, category, sort, null); }
            case SLOT_MINE -> MyListingsScreenHandler.open(player, 1);
            case SLOT_EXPIRED -> ExpiredScreenHandler.open(player, 1);
            case SLOT_BANK -> BankScreenHandler.open(player, 1);
            default -> {}
        }
    }

    private void changeView(class_3222 player, AuctionManager.Category c, AuctionManager.SortMode s) {
        // Off page 1 the screen is reopened so the page resets and the title, which open builds
        // from the page, is rebuilt; on page 1 the fields are changed and the menu is only
        // refreshed.
        if (page != 1) open(player, 1, c, s, seller);
        else { category = c; sort = s; refresh(player); }
    }
}
