/*
 * Runs end-to-end scenarios of the auction commands and menus through a scripted Game, checking
 * its printed output against AuctionManager's stored lots and balances. The static helpers
 * gridLines and grid turn a printed screen into the lots in menu slots 0 to 44, and
 * AuctionRulesTest imports them too. One test writes the save file as NBT before its Game starts,
 * so its lots begin with chosen ages. Each player starts with 1000 crystals, the base that every
 * balance check counts from.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.AuctionManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2507;
import net.minecraft.class_2966;

/** Jobs 3, 4, 5, 6, 7, 9 and 10: the auction screen, selling, buying, my lots, expired lots, /pay and the admin commands. */
class AuctionTest {
    /**
     * This matches a slot line of a screen dump: two spaces, the slot number, the item name taken
     * lazily up to " x<count>", then an optional " | ..." lore part. Multiline mode anchors ^ and
     * $ at every line. Button lines such as "slot 22: 1 / 20" have no " x<count>" and are skipped.
     */
    private static final Pattern SLOT = Pattern.compile("(?m)^  slot (\\d+): (.*?) x\\d+( \\|.*)?$");
    /**
     * One day in milliseconds, 86,400,000, used to backdate saved lots.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @TempDir
    Path dir;

    /** The lines of the lot grid (menu slots 0-44) that a `screen` printed. */
    static List<String> gridLines(String screen) {
        List<String> lines = new ArrayList<>();
        Matcher m = SLOT.matcher(screen);
        while (m.find()) if (Integer.parseInt(m.group(1)) < 45) lines.add(m.group(0));
        return lines;
    }

    /** The item names in the lot grid that a `screen` printed. */
    static List<String> grid(String screen) {
        List<String> names = new ArrayList<>();
        // The same pattern, applied to one already-matched line, cuts it down to the item name.
        // For example, "  slot 3: Diamond x2 | ..." gives "Diamond".
        for (String line : gridLines(screen)) names.add(line.replaceFirst("^  slot \\d+: (.*?) x\\d+( \\|.*)?$", "$1"));
        return names;
    }

    @Test
    void auctionScreenSwitchesCategoryAndSortFiltersBySellerAndIsRefusedWhenClosed() throws Exception {
        try (Game game = new Game(dir)) {
            // Carl's sword goes into hotbar slot 0 and his diamonds into slot 1, and hold picks
            // which one each sale lists. Dana is made op so that she can close the auction for Bob
            // later.
            game.run("join Bob", "join Carl", "join Dana", "op Dana",
                    "console /give Carl minecraft:diamond_sword", "console /give Carl minecraft:diamond 2",
                    "Carl hold 0", "Carl /ah sell 50", "Carl hold 1", "Carl /ah sell 10",
                    "console /give Dana minecraft:bread 3", "Dana /ah sell 5");
            String out = game.run("Bob /auction", "Bob screen");
            assertTrue(out.contains("menu auctionmod:auction: Аукцион стр. 1"), out);
            // A Set is used because this test does not check the order of the lots.
            assertEquals(Set.of("Diamond Sword", "Diamond", "Bread"), Set.copyOf(grid(out)));

            out = game.run("Bob click 46", "Bob screen");
            assertTrue(out.contains("Категория: Оружие и инструменты"), out);
            assertEquals(List.of("Diamond Sword"), grid(out));
            // A right click steps the category back to all. Slot 47 then selects the first sort
            // mode, oldest first.
            out = game.run("Bob click 46 right", "Bob click 47", "Bob screen");
            assertTrue(out.contains("Категория: Все товары") && out.contains("Сортировка: Сначала старые"), out);
            assertEquals(3, grid(out).size());

            // The lowercase name "carl" still finds Carl's two lots, and Dana's bread is filtered
            // out.
            out = game.run("Bob /ah player carl", "Bob screen");
            assertTrue(out.contains("Аукцион: carl стр. 1"), out);
            assertEquals(Set.of("Diamond Sword", "Diamond"), Set.copyOf(grid(out)));
            // Slot 48 drops the seller filter and returns to the full auction.
            out = game.run("Bob click 48", "Bob screen");
            assertTrue(out.contains("menu auctionmod:auction: Аукцион стр. 1"), out);
            assertEquals(3, grid(out).size());

            // Bob closes his menu first, so the later "no menu open" line shows that the refused
            // /ah opened nothing.
            out = game.run("Dana /ah close Bob", "Bob close", "Bob /ah", "Bob screen");
            assertTrue(out.contains("[Bob] Аукцион закрыт для вас"), out);
            assertTrue(out.contains("[Bob] no menu open"), out);
            assertTrue(game.run("Dana /ah open Bob", "Bob /ah", "Bob screen").contains("[Bob] menu auctionmod:auction"));
        }
    }

    @Test
    void sellListsTheHeldStackOrPartOfItAndRefusesAnEmptyHandOrMoreThanHeld() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "console /give Alice minecraft:diamond 10");
            // The first sale lists 4 of the 10 diamonds. The second sale gives no count, so it
            // lists the 6 that remain.
            String out = game.run("Alice /ah sell 100 4", "Alice /ah sell 50");
            assertTrue(out.contains("Выставлено на аукцион: 4 шт. по 100 кр. за штуку."), out);
            List<AuctionManager.Listing> lots = AuctionManager.getPlayerListings(Game.id("Alice"));
            assertEquals(2, lots.size());
            // Lots come back in listing order, so index 0 is the 4-diamond lot.
            assertEquals(4, lots.get(0).getItemStack().method_7947());
            assertEquals(100, lots.get(0).getUnitPrice());
            assertEquals(6, lots.get(1).getItemStack().method_7947());
            assertEquals(50, lots.get(1).getUnitPrice());
            assertTrue(game.player("Alice").method_6047().method_7960(), "the whole stack left the hand");

            // The first sale is refused because the hand is empty. The last one asks for 5 while
            // the hand holds only 3 stones.
            out = game.run("Alice /ah sell 10", "console /give Alice minecraft:stone 3", "Alice /ah sell 10 5");
            assertTrue(out.contains("[Alice] Возьмите предмет в руку!"), out);
            assertTrue(out.contains("[Alice] В руке только 3 шт."), out);
            assertEquals(3, game.player("Alice").method_6047().method_7947());
            assertEquals(2, AuctionManager.getPlayerListings(Game.id("Alice")).size());
        }
    }

    @Test
    void buyingMovesCrystalsDeliversTheItemsAndTellsTheSeller() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "console /give Alice minecraft:diamond 5", "Alice /ah sell 100");
            // Bob opens the first lot and waits 9 ticks for the window. After click 23 the total
            // shows two units at 100, and 38 confirms the buy.
            String out = game.run("Bob /ah", "Bob click 0", "tick 9", "Bob click 23", "Bob screen", "Bob click 38");
            assertTrue(out.contains("slot 40: ◆ Итого: 200 кр."), out);
            assertTrue(out.contains("[Bob] Вы купили Diamond x2 за 200 кр.!"), out);
            assertTrue(out.contains("[Alice] Игрок Bob купил Diamond x2 за 200 кр.!"), out);
            // 1000 - 200 = 800 for Bob and 1000 + 200 = 1200 for Alice.
            assertEquals(800, AuctionManager.getBalance(Game.id("Bob")));
            assertEquals(1200, AuctionManager.getBalance(Game.id("Alice")));
            assertEquals(class_1802.field_8477, game.player("Bob").method_31548().method_5438(0).method_7909());
            assertEquals(2, game.player("Bob").method_31548().method_5438(0).method_7947());
        }
    }

    @Test
    void myLotsListsOnlyOwnLotsAndAClickWithdrawsOne() throws Exception {
        try (Game game = new Game(dir)) {
            // Bob's paper lot is listed too, so the own-lots screen must leave it out.
            game.run("join Alice", "join Bob", "console /give Bob minecraft:paper", "Bob /ah sell 5",
                    "console /give Alice minecraft:diamond 3", "Alice /ah sell 10 1", "Alice /ah sell 20");
            String out = game.run("Alice /ah", "Alice click 50", "Alice screen");
            assertTrue(out.contains("Мои товары стр. 1"), out);
            assertEquals(List.of("Diamond", "Diamond"), grid(out));

            // Click 0 withdraws the first-listed lot, the one diamond at 10, and the 20-priced lot
            // remains.
            out = game.run("Alice click 0", "Alice screen");
            assertTrue(out.contains("[Alice] Вы сняли предмет с аукциона!"), out);
            assertEquals(1, grid(out).size());
            assertEquals(1, game.player("Alice").method_6047().method_7947(), "the one-diamond lot is back in the hand");
            List<AuctionManager.Listing> left = AuctionManager.getPlayerListings(Game.id("Alice"));
            assertEquals(1, left.size());
            assertEquals(20, left.get(0).getUnitPrice());
        }
    }

    /**
     * Builds one lot as the save file stores it: a random id, the seller's id and name, a unit
     * price of 40, a listing time `age` milliseconds in the past, and the item's encoded form.
     */
    private static class_2487 savedLot(String seller, class_1799 stack, long age) {
        class_2487 lot = new class_2487();
        lot.method_25927("id", UUID.randomUUID());
        lot.method_25927("seller", Game.id(seller));
        lot.method_10582("sellerName", seller);
        lot.method_10544("unit", 40);
        lot.method_10544("time", System.currentTimeMillis() - age);
        lot.method_10566("item", stack.method_57358(null));
        return lot;
    }

    @Test
    void aLotOlderThanThreeDaysMovesToExpiredWhereAClickClaimsItBack() throws Exception {
        class_2966.method_12851();
        class_2499 active = new class_2499();
        // Four days is past the three-day limit, so this lot should load as expired. The
        // two-day-old paper stays on sale.
        active.add(savedLot("Dana", new class_1799(class_1802.field_8477, 7), 4 * DAY));
        active.add(savedLot("Dana", new class_1799(class_1802.field_8407, 3), 2 * DAY));
        class_2487 root = new class_2487();
        root.method_10566("active", active);
        // The file is written into the test directory before the Game opens, so the Game loads
        // these two lots at startup.
        class_2507.method_30614(root, dir.resolve("auctionmod.dat"));

        try (Game game = new Game(dir)) {
            String out = game.run("join Dana", "Dana /ah", "Dana screen");
            assertEquals(List.of("Paper"), grid(out), "only the two-day-old lot is still on sale");
            // The auction screen shows a count of the player's lots that went unsold for three
            // days.
            assertTrue(out.contains("Не проданы за 3 дня: 1"), out);

            // Slot 51 opens the expired-lots screen.
            out = game.run("Dana click 51", "Dana screen");
            assertTrue(out.contains("Просроченные товары стр. 1"), out);
            assertEquals(List.of("Diamond"), grid(out));
            out = game.run("Dana click 0", "Dana screen");
            assertTrue(out.contains("[Dana] Вы забрали непроданный товар в инвентарь!"), out);
            assertTrue(out.contains("slot 22: Просроченных товаров нет"), out);
            // Claiming returns all 7 diamonds and leaves the expired list empty.
            assertEquals(7, game.player("Dana").method_6047().method_7947());
            assertTrue(AuctionManager.getExpiredListings(Game.id("Dana")).isEmpty());
        }
    }

    @Test
    void payMovesCrystalsAndRefusesSelfAndMoreThanTheBalance() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob");
            // 1000 - 300 = 700 for Alice and 1000 + 300 = 1300 for Bob.
            String out = game.run("Alice /pay Bob 300");
            assertTrue(out.contains("[Alice] Вы перевели 300 кр. игроку Bob"), out);
            assertTrue(out.contains("[Bob] Игрок Alice перевёл вам 300 кр."), out);
            assertEquals(700, AuctionManager.getBalance(Game.id("Alice")));
            assertEquals(1300, AuctionManager.getBalance(Game.id("Bob")));

            // The transfer to herself is refused, and so is 701, one more than Alice's 700.
            out = game.run("Alice /pay Alice 10", "Alice /pay Bob 701");
            assertTrue(out.contains("[Alice] Нельзя переводить кристаллы самому себе!"), out);
            assertTrue(out.contains("[Alice] Недостаточно кристаллов на балансе!"), out);
            assertEquals(700, AuctionManager.getBalance(Game.id("Alice")));
            assertEquals(1300, AuctionManager.getBalance(Game.id("Bob")));
        }
    }

    @Test
    void adminClosesAndOpensTheAuctionSetsLotLimitAndBalanceWhichReachesTheClient() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Bob", "join Alice", "op Alice", "console /give Bob minecraft:diamond 3");
            // Only Bob is refused; Alice, an op, still opens the closed auction.
            String out = game.run("Alice /ah close", "Bob /ah", "Bob screen", "Alice /ah", "Alice screen");
            assertTrue(out.contains("[Bob] Аукцион закрыт для вас"), out);
            assertTrue(out.contains("[Bob] no menu open"), out);
            assertTrue(out.contains("[Alice] menu auctionmod:auction"), "admins still open a closed auction");
            // /auction works with the same subcommands as /ah.
            assertTrue(game.run("Alice /auction open", "Bob /ah", "Bob screen").contains("[Bob] menu auctionmod:auction"));

            // With the limit set to 1, the second sale is refused.
            out = game.run("Alice /ah lot Bob 1", "Bob /ah sell 10 1", "Bob /ah sell 10 1");
            assertTrue(out.contains("лимит выставляемых лотов (1)"), out);
            assertEquals(1, AuctionManager.getPlayerListings(Game.id("Bob")).size());

            // The subcommand spelled balans is accepted as well and sets the balance to 5000.
            game.run("Alice /ah balans Bob 5000");
            assertEquals(5000, AuctionManager.getBalance(Game.id("Bob")));
            // Two ticks let the new balance reach the client.
            game.ticks(2);
            // The HUD number needs many frames to settle. It prints with a space as the thousands
            // separator, so 5000 shows as "5 000".
            for (int frame = 0; frame < 100; frame++) out = game.run("Bob hud");
            assertTrue(out.contains(": 5 000\n"), out);
        }
    }
}
