/*
 * Drives a scripted Game through auction scenarios and checks what it prints, along with the
 * listings, balances and stack counts it leaves behind. Each test opens its own Game on the JUnit
 * temporary directory inside try-with-resources. Lot grids are read with the grid and gridLines
 * helpers shared from AuctionTest, and prices reads unit prices from the same lines. In the click
 * commands, slot 46 cycles the category, 47 cycles the sort order, 53 and 45 page forward and
 * back, 50 opens the player's own lots and 38 confirms a buy.
 */
package com.example.auction;

import static com.example.auction.AuctionTest.grid;
import static com.example.auction.AuctionTest.gridLines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.AuctionManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules under jobs 3, 4, 5 and 10: categories, sort modes, paging, the slot limit, partial and refused buys, the "ah" node. */
class AuctionRulesTest {
    /**
     * JUnit supplies a fresh empty directory for each test, and every Game below is created on it.
     */
    @TempDir
    Path dir;

    /** Unit prices of the lots in the grid, in screen order. */
    private static List<Long> prices(String screen) {
        List<Long> prices = new ArrayList<>();
        // The regex keeps only the digits after the unit-price label, so a grid line ending in
        // "Цена за 1 шт.: 30 кр." gives 30. A line the pattern does not match is passed through
        // whole, and parseLong then throws; the prices used here never contain a thousands space.
        for (String line : gridLines(screen)) prices.add(Long.parseLong(line.replaceFirst(".*Цена за 1 шт\\.: (\\d+) кр\\..*", "$1")));
        return prices;
    }

    @Test
    void categoriesSplitWeaponsArmourBlocksFoodAndMisc() throws Exception {
        try (Game game = new Game(dir)) {
            // Raising Carl's lot limit to 7, above the default of five, lets all seven sales below
            // succeed.
            game.run("join Bob", "join Carl", "console /ah lot Carl 7");
            String[] items = {"diamond_sword", "bow", "trident", "iron_chestplate", "stone", "bread", "paper"};
            // Each item is given as one stack and listed whole at 10 per unit, so every item
            // becomes one lot.
            for (String item : items) game.run("console /give Carl minecraft:" + item, "Carl /ah sell 10");
            assertEquals(7, AuctionManager.getPlayerListings(Game.id("Carl")).size());
            game.run("Bob /ah");
            // The first press of 46 moves from all lots to weapons and tools. A Set is used
            // because the order of these three lots is not under test.
            assertEquals(Set.of("Diamond Sword", "Bow", "Trident"), Set.copyOf(grid(game.run("Bob click 46", "Bob screen"))));
            assertEquals(List.of("Iron Chestplate"), grid(game.run("Bob click 46", "Bob screen")));
            assertEquals(List.of("Stone"), grid(game.run("Bob click 46", "Bob screen")));
            assertEquals(List.of("Bread"), grid(game.run("Bob click 46", "Bob screen")));
            String misc = game.run("Bob click 46", "Bob screen");
            assertTrue(misc.contains("Категория: Разное"), misc);
            assertEquals(List.of("Paper"), grid(misc));
            // The sixth press wraps past misc and shows all seven lots again.
            assertEquals(7, grid(game.run("Bob click 46", "Bob screen")).size(), "the cycle wraps to all lots");
            assertEquals(List.of("Paper"), grid(game.run("Bob click 46 right", "Bob screen")), "right click steps back to misc");
        }
    }

    @Test
    void sortModesOrderByListingTimeAndUnitPriceBothWays() throws Exception {
        try (Game game = new Game(dir)) {
            // Lots listed a tick (50 ms) apart, so their times differ.
            game.run("join Bob", "join Carl", "console /give Carl minecraft:diamond 3",
                    "Carl /ah sell 20 1", "tick 1", "Carl /ah sell 30 1", "tick 1", "Carl /ah sell 10 1");
            // Lots were listed at 20, 30 and 10, in that order, and the default order is newest
            // first, which gives 10, 30, 20.
            assertEquals(List.of(10L, 30L, 20L), prices(game.run("Bob /ah", "Bob screen")));
            // The first sort mode is oldest first, which is the listing order 20, 30, 10.
            assertEquals(List.of(20L, 30L, 10L), prices(game.run("Bob click 47", "Bob screen")));
            // The next mode orders by unit price from high to low, and the one after that orders
            // from low to high.
            assertEquals(List.of(30L, 20L, 10L), prices(game.run("Bob click 47", "Bob screen")));
            assertEquals(List.of(10L, 20L, 30L), prices(game.run("Bob click 47", "Bob screen")));
            // Four presses bring back the default order, so there are four modes.
            assertEquals(List.of(10L, 30L, 20L), prices(game.run("Bob click 47", "Bob screen")));
            // A right click from the default steps back to the last mode, price ascending.
            assertEquals(List.of(10L, 20L, 30L), prices(game.run("Bob click 47 right", "Bob screen")));
        }
    }

    @Test
    void moreThan45LotsGoToPage2AndAPageThatNoLongerExistsClamps() throws Exception {
        try (Game game = new Game(dir)) {
            // The limit and the paper count are both 46, one more than a page of 45.
            game.run("join Bob", "join Carl", "console /ah lot Carl 46", "console /give Carl minecraft:paper 46");
            // Each lot is one paper at a different price, from 1 to 46.
            for (int i = 1; i <= 46; i++) game.run("Carl /ah sell " + i + " 1");
            String out = game.run("Bob /ah", "Bob screen");
            // Slots 0 to 44 hold 45 lots, so the 46th goes to page 2.
            assertEquals(45, grid(out).size());
            assertTrue(out.contains("slot 53:"), "a next-page button");
            out = game.run("Bob click 53", "Bob screen");
            assertTrue(out.contains("Аукцион стр. 2"), out);
            assertEquals(1, grid(out).size());
            assertTrue(out.contains("slot 45:"), "a previous-page button");
            // Pressing next on the last page leaves the player on page 2.
            assertTrue(game.run("Bob click 53", "Bob screen").contains("Аукцион стр. 2"), "there is no page 3");

            // Buying out the only lot of page 2 returns to page 2, which is gone: the auction opens on page 1.
            out = game.run("Bob click 0", "tick 9", "Bob click 38", "Bob screen");
            // Click 0 opens the buy window for the only lot on page 2, tick 9 lets it open, and 38
            // buys that lot.
            assertTrue(out.contains("Аукцион стр. 1"), out);
            assertEquals(45, grid(out).size());
            // With 45 lots left, page 1 is full and there is no page 2, so slot 53 shows no
            // next-page button.
            assertFalse(out.contains("slot 53:"), out);
        }
    }

    @Test
    void theSlotLimitIsFiveByDefaultARefusedSaleKeepsTheHandAndAWithdrawalFreesASlot() throws Exception {
        try (Game game = new Game(dir)) {
            // Six diamonds are one more than the default limit of five lots allows.
            game.run("join Carl", "console /give Carl minecraft:diamond 6");
            for (int i = 0; i < 5; i++) game.run("Carl /ah sell 10 1");
            String out = game.run("Carl /ah sell 10 1");
            assertTrue(out.contains("[Carl] У вас достигнут лимит выставляемых лотов (5)!"), out);
            // Five of the six diamonds were listed, and the refused sixth sale leaves the last one
            // in the stack checked here.
            assertEquals(1, game.player("Carl").method_6047().method_7947());
            assertEquals(5, AuctionManager.getPlayerListings(Game.id("Carl")).size());

            // Slot 50 opens Carl's own lots and click 0 withdraws the first one, which frees one
            // of the five slots.
            game.run("Carl /ah", "Carl click 50", "Carl click 0", "Carl close");
            assertTrue(game.run("Carl /ah sell 10 1").contains("Выставлено на аукцион"));
            // One lot was withdrawn and one was listed, so the count is back at 5.
            assertEquals(5, AuctionManager.getPlayerListings(Game.id("Carl")).size());
        }
    }

    @Test
    void quantityStaysWithinTheLotAPartialBuyLeavesTheRestAndABoughtOutLotDisappears() throws Exception {
        try (Game game = new Game(dir)) {
            // The 20 bread are listed as a single lot at 10 per unit.
            game.run("join Bob", "join Carl", "console /give Carl minecraft:bread 20", "Carl /ah sell 10");
            // tick 9 gives the buy window time to open before the quantity buttons are clicked.
            game.run("Bob /ah", "Bob click 0", "tick 9");
            assertTrue(game.run("Bob click 19", "Bob screen").contains("slot 22: 1 / 20"));
            // Two presses of 25 stop at 20 / 20, because the quantity cannot pass the lot's size.
            assertTrue(game.run("Bob click 25", "Bob click 25", "Bob screen").contains("slot 22: 20 / 20"));
            String out = game.run("Bob click 19", "Bob click 21", "Bob screen", "Bob click 38", "Bob screen");
            // Slot 19 followed by slot 21 sets the quantity to 9, and at 10 per unit the total is
            // 90.
            assertTrue(out.contains("Купить 9 шт. за 90 кр."), out);
            assertTrue(out.contains("slot 0: Bread x11"), "the rest stays on sale");
            assertEquals(9, game.player("Bob").method_6047().method_7947());
            // Bob pays 1000 - 90 = 910 and Carl receives 1000 + 90 = 1090, so the whole price
            // reaches the seller.
            assertEquals(910, AuctionManager.getBalance(Game.id("Bob")));
            assertEquals(1090, AuctionManager.getBalance(Game.id("Carl")));

            // Slot 26 sets the quantity to everything left, 11, and buying that empties the lot.
            out = game.run("Bob click 0", "tick 9", "Bob click 26", "Bob screen", "Bob click 38", "Bob screen");
            assertTrue(out.contains("slot 22: 11 / 11"), out);
            assertTrue(out.contains("Лотов пока нет"), out);
            assertTrue(AuctionManager.getPlayerListings(Game.id("Carl")).isEmpty());
            // Bob now holds 9 + 11 = 20 bread.
            assertEquals(20, game.player("Bob").method_6047().method_7947());
        }
    }

    @Test
    void aBuyOfMoreThanIsLeftIsRefusedAndTheWindowShrinksToTheRest() throws Exception {
        try (Game game = new Game(dir)) {
            // Bob and Dana both open the window for Carl's 10-bread lot. Dana sets the whole lot
            // with 26, then Bob buys first and leaves 4, so Dana's buy asks for more than the lot
            // still holds.
            game.run("join Bob", "join Carl", "join Dana", "console /give Carl minecraft:bread 10", "Carl /ah sell 1",
                    "Bob /ah", "Bob click 0", "Dana /ah", "Dana click 0", "tick 9", "Dana click 26", "Bob click 24", "Bob click 38");
            String out = game.run("Dana click 38", "Dana screen");
            assertTrue(out.contains("[Dana] Количество изменилось, в лоте осталось: 4 шт."), out);
            assertTrue(out.contains("slot 22: 4 / 4"), out);
            // Dana's balance stays at 1000 because the refused buy charged nothing.
            assertEquals(1000, AuctionManager.getBalance(Game.id("Dana")));
            assertEquals(4, AuctionManager.getPlayerListings(Game.id("Carl")).get(0).getItemStack().method_7947());
        }
    }

    @Test
    void buyingOwnUnaffordableOrVanishedLotsIsRefused() throws Exception {
        try (Game game = new Game(dir)) {
            // Carl lists one diamond at 5000 and one at 10.
            game.run("join Bob", "join Carl", "console /give Carl minecraft:diamond 2",
                    "Carl /ah sell 5000 1", "Carl /ah sell 10 1");
            String out = game.run("Carl /ah", "Carl click 0", "Carl screen");
            assertTrue(out.contains("[Carl] Это ваш лот."), out);
            assertTrue(out.contains("menu auctionmod:auction"), "no buy window for an own lot");

            // Slot 47 switches Bob to oldest first, which puts the 5000 lot at slot 0 with its
            // unaffordable label.
            out = game.run("Bob /ah", "Bob click 47", "Bob screen");
            assertTrue(out.contains("Не хватает кристаллов"), out);
            out = game.run("Bob click 0", "tick 9", "Bob click 38", "Bob screen");
            // Bob needs 5000 and has only 1000.
            assertTrue(out.contains("[Bob] У вас недостаточно кристаллов! Нужно: 5 000 кр."), out);
            assertTrue(out.contains("slot 38: ✖ Не хватает кристаллов"), out);
            assertEquals(1000, AuctionManager.getBalance(Game.id("Bob")));

            // Carl withdraws the cheap lot while Bob's buy window for it is open.
            game.run("Bob click 42", "Bob click 1", "tick 9");
            // Carl is still on the auction screen from above. His own-lots list follows listing
            // order, so slot 1 is the cheap lot.
            game.run("Carl click 50", "Carl click 1");
            assertEquals(1, AuctionManager.getPlayerListings(Game.id("Carl")).size());
            // The buy window was opened before the withdrawal, so confirming it now meets a lot
            // that no longer exists.
            out = game.run("Bob click 38", "Bob screen");
            assertTrue(out.contains("[Bob] Этот лот больше недоступен!"), out);
            assertTrue(out.contains("slot 13: Лот уже недоступен"), out);
            assertEquals(1000, AuctionManager.getBalance(Game.id("Bob")));
        }
    }

    @Test
    void closingTheAuctionForAPlayerStopsHisOpenBuyAndHisSales() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Bob", "join Carl", "console /give Carl minecraft:diamond", "Carl /ah sell 10",
                    "console /give Bob minecraft:stone 4", "Bob /ah", "Bob click 0", "tick 9");
            // Bob's buy window is still open when the console closes the auction for him. Both his
            // confirm and his later sale are then refused.
            String out = game.run("console /ah close Bob", "Bob click 38", "Bob /ah sell 10");
            // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one
            // equals the number of times the message appears.
            assertEquals(2, out.split("\\[Bob\\] Аукцион закрыт для вас", -1).length - 1, out);
            assertEquals(1000, AuctionManager.getBalance(Game.id("Bob")));
            // The sale was refused, so Bob keeps all 4 stones.
            assertEquals(4, game.player("Bob").method_6047().method_7947());
            assertTrue(AuctionManager.getPlayerListings(Game.id("Bob")).isEmpty());
            assertEquals(1, AuctionManager.getPlayerListings(Game.id("Carl")).size());
        }
    }

    @Test
    void theAdminCommandsNeedNodeAhWhichARoleCanGrant() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Bob", "join Carl");
            // Carl has no op and no role yet, so both admin commands are unknown to him.
            String out = game.run("Carl /ah balance Bob 1", "Carl /ah close");
            assertEquals(2, out.split("Unknown or incomplete command", -1).length - 1, out);
            assertEquals(1000, AuctionManager.getBalance(Game.id("Bob")));
            assertFalse(AuctionManager.isGlobalClosed());

            // The trader role carries the node ah, and giving it to Carl makes both commands work
            // without op.
            game.run("console /role create trader", "console /role perm trader add ah", "console /role set Carl trader");
            out = game.run("Carl /ah balance Bob 1", "Carl /ah lot Bob 9");
            assertTrue(out.contains("[Carl] Баланс игрока Bob: 1 кр."), out);
            assertEquals(1, AuctionManager.getBalance(Game.id("Bob")));
            // The lot command sets Bob's slot limit to 9.
            assertEquals(9, AuctionManager.getPlayerSlots(Game.id("Bob")));
        }
    }
}
