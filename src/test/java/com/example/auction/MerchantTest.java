/*
 * Tests the three merchants end to end. Alice takes a spawn egg from the admin panel and uses it
 * on the ground, the spawn message yields the entity id, and Bob talks to the merchant through its
 * dialog screen. The helpers turn screen text and inventory contents into numbers that the tests
 * compare with AuctionManager and ShopManager. Each dialog pick clicks only after nine ticks.
 * Buying tests first move clear of the shop's restock, so the offers read before a purchase are
 * still the ones on sale.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.content.MerchantEntity;
import com.example.auction.data.AuctionManager;
import com.example.auction.data.ShopManager;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2902;

/** Jobs 27, 28 and 29: merchants from spawn eggs and their dialogs, the customizer wand, the shopkeeper's shop. */
class MerchantTest {
    /**
     * Slot indices of the three eggs on the admin-panel page that slot 16 opens; the tests take
     * the wand from slot 3 of the same page.
     */
    private static final int BANKER = 0, SHOPKEEPER = 1, AUCTIONEER = 2;

    @TempDir
    Path dir;

    /**
     * Spawns the merchants at x = 3, 6 and 9. Banker: option 1 reports Bob's fresh balance and
     * option 0 opens the bank. Shopkeeper: option 1 tells the time until restock and option 0
     * opens the shop. Auctioneer: options 0 to 2 open the auction, own lots and expired lots, and
     * option 3 closes the screen.
     */
    @Test
    void eggsSpawnTheThreeMerchantsAndTheirDialogsLeadToTheirTools() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int banker = spawn(game, BANKER, 3, "banker");
            int shopkeeper = spawn(game, SHOPKEEPER, 6, "shopkeeper");
            int auctioneer = spawn(game, AUCTIONEER, 9, "auctioneer");

            assertTrue(dialog(game, banker, 1).contains("На вашем счету 1 000 кр."));
            assertTrue(dialog(game, banker, 0).contains("menu auctionmod:bank"));
            assertTrue(dialog(game, shopkeeper, 1).contains("Новый ассортимент появится через"));
            assertTrue(dialog(game, shopkeeper, 0).contains("menu auctionmod:shop"));
            assertTrue(dialog(game, auctioneer, 0).contains("menu auctionmod:auction"));
            assertTrue(dialog(game, auctioneer, 1).contains("menu auctionmod:my_lots"));
            assertTrue(dialog(game, auctioneer, 2).contains("menu auctionmod:expired"));
            assertTrue(dialog(game, auctioneer, 3).contains("no menu open"), "the last option leaves");
        }
    }

    /**
     * After a reply, option 0 returns to the greeting, whose slot 0 opens the bank. Once trading
     * is closed for Bob with /ah close, the bank option answers with a refusal and opens no menu.
     */
    @Test
    void aReplyLeadsBackToTheGreetingAndAClosedAuctionKeepsTheToolsShut() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int banker = spawn(game, BANKER, 3, "banker");
            dialog(game, banker, 1);
            String out = game.run("tick 9", "Bob click 0", "Bob screen");
            assertTrue(out.contains("slot 0: Открыть банк"), out);

            game.run("Bob close", "console /ah close Bob");
            out = dialog(game, banker, 0);
            assertTrue(out.contains("Торговля закрыта для вас"));
            assertFalse(out.contains("menu auctionmod:bank"));
        }
    }

    /**
     * Holding the wand opens the settings screen. Slot 0 sets the skin to 1, slot 2 hides the name
     * tag, and slot 1 prompts for a name in chat, which shows the tag again. Slot 3 turns the
     * merchant to face Alice, slot 4 plus confirmation removes it.
     */
    @Test
    void theWandChangesSkinNameTagFacingAndDeletesTheMerchant() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int id = spawn(game, BANKER, 3, "banker");
            MerchantEntity npc = (MerchantEntity) game.server().method_30002().method_8469(id);
            game.run("Alice /admin", "Alice click 16", "Alice click 3", "Alice close", "Alice hold 0");
            assertTrue(game.run("Alice interact " + id, "Alice screen").contains("menu auctionmod:npc"));

            game.run("Alice click 0");
            assertEquals(1, npc.getSkin());
            game.run("Alice click 2");
            assertFalse(npc.method_5807(), "the name tag is hidden");
            game.run("Alice click 1", "Alice Gregor");
            // The regex drops each § and the character after it, so only the visible text is
            // compared.
            assertEquals("Gregor", npc.method_5477().getString().replaceAll("§.", ""));
            assertTrue(npc.method_5807(), "a rename shows the name tag again");
            assertTrue(game.run("Bob interact " + id, "Bob screen").contains("menu auctionmod:dialog: Gregor"));

            var alice = game.player("Alice");
            float yaw = alice.method_36454() + 90f;
            alice.method_5808(alice.method_23317(), alice.method_23318(), alice.method_23321(), yaw, 0f);
            game.run("Alice interact " + id, "Alice click 3");
            // Alice is first turned by 90 degrees; facing her means a yaw of hers plus 180, and
            // the remainder modulo 360 also accepts a result one full turn away.
            assertEquals(0f, (npc.method_36454() - yaw - 180f) % 360f, 0.01f, "the merchant faces the admin");

            game.run("Alice click 4", "tick 9", "Alice click 38");
            assertNull(game.server().method_30002().method_8469(id), "the merchant is deleted");
        }
    }

    /**
     * A 33-character answer breaks the 1 to 32 rule; answering отмена keeps the default name
     * Банкир.
     */
    @Test
    void aNameMustBeOneToThirtyTwoCharactersAndCancelKeepsIt() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int id = spawn(game, BANKER, 3, "banker");
            MerchantEntity npc = (MerchantEntity) game.server().method_30002().method_8469(id);
            game.run("Alice /admin", "Alice click 16", "Alice click 3", "Alice close", "Alice hold 0");
            String out = game.run("Alice interact " + id, "Alice click 1", "Alice " + "x".repeat(33));
            assertTrue(out.contains("Имя должно быть от 1 до 32 символов."));
            game.run("Alice interact " + id, "Alice click 1", "Alice отмена");
            assertEquals("Банкир", npc.method_5477().getString().replaceAll("§.", ""));
        }
    }

    /**
     * Bob, who is not an operator, gets the wand by /give; using it prints the refusal and leaves
     * no screen open.
     */
    @Test
    void theWandIsRefusedToNonAdmins() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int id = spawn(game, BANKER, 3, "banker");
            String out = game.run("console /give Bob auctionmod:customizer", "Bob hold 0", "Bob interact " + id, "Bob screen");
            assertTrue(out.contains("Жезл кастомизации доступен только администраторам."));
            assertTrue(out.contains("[Bob] no menu open"));
        }
    }

    /**
     * Two clicks on slot 0 give skin 2. The first run ends with an explicit stop, so close does
     * not send another. The second run opens the same folder and finds the merchant among the
     * loaded entities.
     */
    @Test
    void skinAndNameSurviveARestart() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int id = spawn(game, SHOPKEEPER, 3, "shopkeeper");
            game.run("Alice /admin", "Alice click 16", "Alice click 3", "Alice close", "Alice hold 0",
                    "Alice interact " + id, "Alice click 0", "Alice click 0", "Alice click 1", "Alice Gregor", "stop");
        }
        try (Game game = new Game(dir)) {
            MerchantEntity npc = (MerchantEntity) game.server().method_30002().entities().stream()
                    .filter(e -> e instanceof MerchantEntity).findFirst().orElse(null);
            assertNotNull(npc, "the merchant is saved with the world");
            assertEquals(2, npc.getSkin());
            assertEquals("Gregor", npc.method_5477().getString().replaceAll("§.", ""));
            // The second run starts with no players, so Bob joins again, and the id comes from the
            // loaded entity.
            String out = game.run("join Bob", "Bob interact " + npc.method_5628(), "tick 9", "Bob click 0", "Bob screen");
            assertTrue(out.contains("menu auctionmod:shop"), "it is still a shopkeeper");
        }
    }

    /**
     * Bob buys the first offer through slot 1. His balance falls by the price parsed beforehand,
     * he gains the offer's count of items, and its stock drops by one. Slot 16 turns to the second
     * page.
     */
    @Test
    void buyingFromTheShopChargesDeliversAndLowersTheStock() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice", "console /ah balance Bob 1000000");
            int id = spawn(game, SHOPKEEPER, 3, "shopkeeper");
            awayFromRestock();
            String screen = dialog(game, id, 0);
            ShopManager.Offer offer = ShopManager.offers().get(0);
            long total = total(screen, 1);
            game.run("Bob click 1");
            assertEquals(1000000 - total, AuctionManager.getBalance(Game.id("Bob")));
            assertEquals(offer.count(), count(game, "Bob", offer.item()));
            assertEquals(offer.stock() - 1, ShopManager.offers().get(0).stock());
            String pages = game.run("Bob screen", "Bob click 16", "Bob screen");
            // A limit of -1 keeps trailing empty pieces, so the number of pieces minus one equals
            // the number of occurrences across both screens.
            assertEquals(12, pages.split("Осталось:", -1).length - 1, "twelve offers on two pages");
        }
    }

    /**
     * Bob buys the first offer stock times; one more click is refused, slot 1 shows Распродано,
     * and balance and items stay put. Carl, with 0, opens the shop by the same dialog steps and is
     * refused the second offer at slot 2.
     */
    @Test
    void aSoldOutSetAndOneTooDearAreRefusedAndChargeNothing() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "join Carl", "op Alice", "console /ah balance Bob 1000000", "console /ah balance Carl 0");
            int id = spawn(game, SHOPKEEPER, 3, "shopkeeper");
            awayFromRestock();
            dialog(game, id, 0);
            ShopManager.Offer offer = ShopManager.offers().get(0);
            for (int i = 0; i < offer.stock(); i++) game.run("Bob click 1");
            long balance = AuctionManager.getBalance(Game.id("Bob"));
            String out = game.run("Bob click 1", "Bob screen");
            assertTrue(out.contains("Этот набор уже распродан."));
            assertTrue(Pattern.compile("slot 1: .*Распродано").matcher(out).find());
            assertEquals(balance, AuctionManager.getBalance(Game.id("Bob")));
            assertEquals(offer.stock() * offer.count(), count(game, "Bob", offer.item()));

            ShopManager.Offer second = ShopManager.offers().get(1);
            game.run("Carl interact " + id, "tick 9", "Carl click 0");
            out = game.run("Carl click 2");
            assertTrue(out.contains("У вас недостаточно кристаллов!"));
            assertEquals(0, AuctionManager.getBalance(Game.id("Carl")));
            assertEquals(0, count(game, "Carl", second.item()));
            assertEquals(second.stock(), ShopManager.offers().get(1).stock());
        }
    }

    /** Alice takes the egg from the admin panel and uses it on the ground at (x, 3); returns the merchant's id. */
    private static int spawn(Game game, int egg, int x, String type) {
        // The egg is used on the block one below the height that method_8624 returns for column
        // (x, 3).
        int ground = game.server().method_30002().method_8624(class_2902.class_2903.field_13203, x, 3);
        String out = game.run("Alice /admin", "Alice click 16", "Alice click " + egg, "Alice close",
                "Alice hold 0", "Alice useon " + x + " " + (ground - 1) + " 3");
        // The spawn line carries the numeric entity id that later interact lines and world lookups
        // use.
        Matcher m = Pattern.compile("spawned auctionmod:" + type + ", entity (\\d+)").matcher(out);
        assertTrue(m.find(), out);
        return Integer.parseInt(m.group(1));
    }

    /** Bob right-clicks the merchant, picks the option and looks at the screen. */
    private static String dialog(Game game, int id, int option) {
        // Fails early with the printed output if the dialog did not open, before any option is
        // picked.
        String out = game.run("Bob interact " + id, "Bob screen");
        assertTrue(out.contains("menu auctionmod:dialog"), out);
        return game.run("tick 9", "Bob click " + option, "Bob screen");
    }

    /** The price of the set in the shop's slot, from its first lore line. */
    private static long total(String screen, int slot) {
        // A lore such as "x16 | 1 200 кр." gives 1200 once the grouping spaces are removed.
        Matcher m = Pattern.compile("slot " + slot + ": .*? x\\d+ \\| ([\\d ]+) кр\\.").matcher(screen);
        assertTrue(m.find(), screen);
        return Long.parseLong(m.group(1).replace(" ", ""));
    }

    /**
     * Sums the sizes of matching stacks in slots 0 to 35 only.
     */
    private static int count(Game game, String name, class_1792 item) {
        int count = 0;
        for (int i = 0; i < 36; i++) {
            class_1799 stack = game.player(name).method_31548().method_5438(i);
            if (stack.method_31574(item)) count += stack.method_7947();
        }
        return count;
    }

    /** The offers change every 30 minutes; a test that buys must not straddle the change. */
    private static void awayFromRestock() throws InterruptedException {
        // With less than 20 seconds left, sleeps until 200 ms past the change; for example, 5 000
        // ms left gives a 5 200 ms sleep.
        long left = ShopManager.millisToRestock();
        if (left < 20_000) Thread.sleep(left + 200);
    }
}
