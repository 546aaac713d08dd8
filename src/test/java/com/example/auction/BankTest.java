/*
 * Tests the bank screen, opened from slot 52 of the auction menu, by trading diamonds and reading
 * prices back from the diamond button's lore. SLOT is the diamond's index in Bank.items(), which
 * is also the menu slot the click commands use. A left click buys, a right click sells, and shift
 * trades as many as money, inventory room or held items allow. Each test compares lore prices
 * before and after a trade with the change in balance and in diamonds across the 36 inventory
 * slots. The decay test ages the diamond's record in Bank's private STATE map by reflection.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Bank;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

/** Job 8: the bank behind the auction screen's slot 52; its prices, pressure, decay, shift limits and refusals. */
class BankTest {
    private static final class_1792 DIAMOND = class_1802.field_8477;
    /**
     * The diamond's position in the bank's item list is used as its menu slot.
     */
    private static final int SLOT = Bank.items().indexOf(DIAMOND);

    @TempDir
    Path dir;

    @Test
    void rightClickSellsAndLeftClickBuysAtTheShownPrices() throws Exception {
        try (Game game = new Game(dir)) {
            String screen = game.run("join Alice", "join Bob", "console /give Bob minecraft:diamond 1", "Bob /ah", "Bob click 52", "Bob screen");
            assertTrue(screen.contains("menu auctionmod:bank"));
            // The sell price is read before any trade, so it is the price the first sale pays.
            long sell = lore(screen, "Продать 1 шт.:");
            screen = game.run("Bob click " + SLOT + " right", "Bob screen");
            assertEquals(0, diamonds(game, "Bob"));
            assertEquals(1000 + sell, balance("Bob"));
            // The buy price is read after the sale, so it already includes the sale's effect.
            long buy = lore(screen, "Купить 1 шт.:");
            game.run("Bob click " + SLOT);
            assertEquals(1, diamonds(game, "Bob"));
            assertEquals(1000 + sell - buy, balance("Bob"));
            assertTrue(sell < buy, "selling pays less than buying costs");
        }
    }

    @Test
    void eachUnitBoughtRaisesAndEachUnitSoldLowersThePriceOfTheNext() throws Exception {
        try (Game game = new Game(dir)) {
            // A balance of 100000 means money does not cap the shift buy.
            String screen = game.run("join Alice", "join Bob", "console /ah balance Bob 100000", "Bob /ah", "Bob click 52", "Bob screen");
            long buy = lore(screen, "Купить 1 шт.:");
            long sell = lore(screen, "Продать 1 шт.:");
            game.run("Bob click " + SLOT + " shift");
            // The shift buy fills one stack of 64.
            assertEquals(64, diamonds(game, "Bob"));
            long spent = 100000 - balance("Bob");
            screen = game.run("Bob screen");
            long buyAfter = lore(screen, "Купить 1 шт.:");
            long sellAfter = lore(screen, "Продать 1 шт.:");
            assertTrue(buyAfter > buy && sellAfter > sell, "buying raised both prices");
            // Each unit raises the price of the next one. So 64 units cost more than 64 times the
            // starting price and less than 64 times the price after the last unit.
            assertTrue(spent > 64 * buy && spent < 64 * buyAfter, "each unit costs one step more: " + spent);

            long before = balance("Bob");
            game.run("Bob click " + SLOT + " right shift");
            assertEquals(0, diamonds(game, "Bob"));
            long paid = balance("Bob") - before;
            long sellLast = lore(game.run("Bob screen"), "Продать 1 шт.:");
            assertTrue(sellLast < sellAfter, "selling lowered the price");
            assertTrue(paid < 64 * sellAfter && paid > 64 * sellLast, "each unit pays one step less: " + paid);
        }
    }

    @Test
    void shiftTradesAreLimitedByMoneyRoomAndWhatThePlayerHas() throws Exception {
        try (Game game = new Game(dir)) {
            // Carl's 2240 stone fill 35 slots of 64 and his 60 diamonds fill one more, so the only
            // room left for diamonds is 4 in that stack. Bob's 1000 crystals cap his own buy.
            game.run("join Alice", "join Bob", "join Carl", "join Dana",
                    "console /ah balance Carl 100000", "console /give Carl minecraft:diamond 60",
                    "console /give Carl minecraft:stone 2240", "console /give Dana minecraft:diamond 5");
            game.run("Bob /ah", "Bob click 52", "Bob click " + SLOT + " shift");
            int bought = diamonds(game, "Bob");
            assertTrue(bought > 1 && bought < 64, "as many as 1000 crystals buy: " + bought);
            assertTrue(balance("Bob") < lore(game.run("Bob screen"), "Купить 1 шт.:"), "not enough left for one more");

            game.run("Carl /ah", "Carl click 52", "Carl click " + SLOT + " shift");
            assertEquals(64, diamonds(game, "Carl"), "only the room of one slot is bought");
            // Carl paid for at most 4 diamonds, which is less than 5 times the current buy price.
            assertTrue(100000 - balance("Carl") < 5 * lore(game.run("Carl screen"), "Купить 1 шт.:"), "four were paid for");
            // No dropped item entity exists, so nothing beyond the free room was given out.
            assertTrue(game.player("Carl").method_51469().entities().stream().noneMatch(e -> e instanceof class_1542),
                    "nothing was dropped");

            String out = game.run("Dana /ah", "Dana click 52", "Dana click " + SLOT + " right shift");
            assertTrue(out.contains("Вы продали 5 шт."));
            assertEquals(0, diamonds(game, "Dana"));
            assertTrue(balance("Dana") > 1000);
        }
    }

    @Test
    void refusalsWithoutMoneyRoomOrPlainItemsChargeAndTakeNothing() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "join Carl", "join Dana",
                    "console /ah balance Bob 0", "console /give Carl minecraft:stone 2304", "console /give Dana minecraft:diamond 1");
            // Both the single buy and the shift buy are refused for lack of money.
            String out = game.run("Bob /ah", "Bob click 52", "Bob click " + SLOT, "Bob click " + SLOT + " shift");
            assertTrue(out.contains("У вас недостаточно кристаллов!"));
            assertEquals(0, diamonds(game, "Bob"));
            assertEquals(0, balance("Bob"));

            // With every slot full, the buy is refused before Carl is charged.
            out = game.run("Carl /ah", "Carl click 52", "Carl click " + SLOT);
            assertTrue(out.contains("Недостаточно места в инвентаре!"));
            assertEquals(0, diamonds(game, "Carl"));
            assertEquals(1000, balance("Carl"));

            // Carl has no diamonds, so the sale is refused.
            out = game.run("Carl click " + SLOT + " right");
            assertTrue(out.contains("У вас недостаточно предметов!"));
            assertEquals(1000, balance("Carl"));

            // A renamed diamond is not a plain one: the bank neither counts nor takes it.
            game.player("Dana").method_31548().method_5438(0).method_57379(class_9334.field_49631, class_2561.method_43470("Shiny"));
            out = game.run("Dana /ah", "Dana click 52", "Dana screen", "Dana click " + SLOT + " right shift");
            // The lore counts 0 owned diamonds, even though the renamed one is in slot 0.
            assertTrue(Pattern.compile("slot " + SLOT + ": Diamond .*У вас в инвентаре: 0").matcher(out).find());
            assertTrue(out.contains("У вас недостаточно предметов!"));
            // The diamonds helper matches on the item alone, so it still counts the renamed
            // diamond.
            assertEquals(1, diamonds(game, "Dana"));
            assertEquals(1000, balance("Dana"));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void pressureHalvesEverySixHoursAndTheNextTradeBuildsOnWhatIsLeft() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "console /ah balance Bob 100000", "Bob /ah", "Bob click 52", "Bob click " + SLOT + " shift");
            double pressure = Bank.pressure(DIAMOND);
            // 64 units bought from a fresh state leave the pressure at 64.
            assertEquals(64, pressure, 0.01);
            long buy = lore(game.run("Bob screen"), "Купить 1 шт.:");

            Field field = Bank.class.getDeclaredField("STATE");
            field.setAccessible(true);
            ((Map<class_1792, double[]>) field.get(null)).get(DIAMOND)[1] -= 6 * 3_600_000L;
            // One six-hour half-life takes 64 down to 32.
            assertEquals(pressure / 2, Bank.pressure(DIAMOND), 0.01);
            // Reopening the menu rebuilds the lore with the decayed price.
            String reopened = game.run("Bob close", "Bob /ah", "Bob click 52", "Bob screen");
            assertTrue(lore(reopened, "Купить 1 шт.:") < buy, "the price came down with the pressure");

            game.run("Bob click " + SLOT);
            // One more unit bought adds 1 to what is left: 32 + 1 = 33.
            assertEquals(pressure / 2 + 1, Bank.pressure(DIAMOND), 0.01);
        }
    }

    /** A crystal amount from the diamond's lore, after the given label. */
    private static long lore(String screen, String label) {
        // This matches the diamond's slot line up to the label, then digits that may contain
        // spaces. The label is inserted into the regex as is, so it must hold no regex
        // metacharacters other than the dot in "шт.", which matches any character.
        Matcher m = Pattern.compile("slot " + SLOT + ": Diamond .*?" + label + " ([\\d ]+) кр\\.").matcher(screen);
        assertTrue(m.find(), screen);
        // Thousands are printed with spaces, so "1 234" becomes 1234.
        return Long.parseLong(m.group(1).replace(" ", ""));
    }

    private static long balance(String name) {
        return AuctionManager.getBalance(Game.id(name));
    }

    private static int diamonds(Game game, String name) {
        int count = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = game.player(name).method_31548().method_5438(i);
            // This counts diamonds in inventory slots 0 to 35 and ignores any other components,
            // such as a custom name.
            if (stack.method_31574(DIAMOND)) count += stack.method_7947();
        }
        return count;
    }
}
