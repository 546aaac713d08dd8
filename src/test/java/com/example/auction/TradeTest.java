/*
 * Checks the two-player trade window through the Game harness: the chat request and its clickable
 * answers, placing items into offer cells, ready votes, and the cases where a trade is refused or
 * cancelled. After each case the test counts the items in both inventories to prove no offer is
 * lost or duplicated. Alice starts with 5 diamonds and Bob with 3 iron ingots. In the window, 46
 * is the ready button and 52 is cancel; slot 37 shows the viewer's vote.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_3222;

/** Job 11: player trades, and the rules that keep the offered items from being lost or duplicated. */
class TradeTest {
    private static final class_1792 DIAMOND = class_1802.field_8477;
    private static final class_1792 IRON = class_1802.field_8620;

    @TempDir
    Path dir;

    /**
     * Adds up the stack sizes of every inventory slot that holds exactly this item, wherever the
     * stacks are.
     */
    private static int count(class_3222 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        int total = 0;
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7909() == item) total += inventory.method_5438(i).method_7947();
        }
        return total;
    }

    /** Alice (5 diamonds) and Bob (3 iron) open a trade; each moves hotbar slot 0 into their first cell. */
    private static void openTradeWithOffers(Game game) {
        // With the 54 window slots before the player's 27 main slots, slot 81 is hotbar slot 0.
        // Each click picks up the stack there, and the click on 0 drops it into the first offer
        // cell.
        game.run("Alice /ah torg Bob", "Bob /ah torg accept Alice",
                "Alice click 81", "Alice click 0", "Bob click 81", "Bob click 0");
    }

    /**
     * Returns a running Game that the caller must close; the tests do so with try-with-resources.
     */
    private static Game twoTraders(Path dir) throws Exception {
        Game game = new Game(dir);
        game.run("join Alice", "join Bob", "console /give Alice minecraft:diamond 5", "console /give Bob minecraft:iron_ingot 3");
        return game;
    }

    @Test
    void requestClickableAcceptThenBothReadySwapTheOffers() throws Exception {
        try (Game game = twoTraders(dir)) {
            String out = game.run("Alice /ah torg Bob");
            assertTrue(out.contains("[Bob] Игрок Alice предлагает вам обмен") && out.contains("[click: /ah torg accept Alice]") && out.contains("[click: /ah torg deny Alice]"));
            game.run("Bob /ah torg accept Alice", "Alice click 81", "Alice click 0", "Bob click 81", "Bob click 0");
            // Alice's cell 0 shows to Bob at slot 5 of his view.
            assertTrue(game.run("Bob screen").contains("slot 5: Diamond x5"), "Bob sees Alice's offer mirrored");
            // The swap happens only when the second player votes ready.
            out = game.run("Alice click 46", "Bob click 46");
            assertTrue(out.contains("[Alice] Обмен с Bob завершён!"));
            class_3222 alice = game.player("Alice");
            class_3222 bob = game.player("Bob");
            assertEquals(3, count(alice, IRON));
            assertEquals(0, count(alice, DIAMOND));
            assertEquals(5, count(bob, DIAMOND));
            assertEquals(0, count(bob, IRON));
            // A finished trade closes both windows.
            assertTrue(game.run("Bob screen").contains("no menu open"));
        }
    }

    @Test
    void requestsToYourselfAndDeniedOnesOpenNoTrade() throws Exception {
        try (Game game = twoTraders(dir)) {
            // A trade with yourself is refused before any request is sent.
            assertTrue(game.run("Alice /ah torg Alice").contains("Нельзя обмениваться с самим собой"));
            String out = game.run("Alice /ah torg Bob", "Bob /ah torg deny Alice");
            assertTrue(out.contains("[Alice] Bob отказался(ась) от обмена."));
            // A denied request is removed, so it can't be accepted later.
            assertTrue(game.run("Bob /ah torg accept Alice").contains("Запрос на обмен не найден"));
            assertTrue(game.run("Alice screen").contains("no menu open"));
        }
    }

    @Test
    void cancelButtonClosingAndThePartnerLeavingReturnBothOffers() throws Exception {
        try (Game game = twoTraders(dir)) {
            class_3222 alice = game.player("Alice");
            class_3222 bob = game.player("Bob");
            openTradeWithOffers(game);
            // A placed offer leaves the owner's inventory until the trade ends.
            assertEquals(0, count(alice, DIAMOND));
            // Cancel gives back both offers and closes the partner's window as well.
            assertTrue(game.run("Alice click 52").contains("[Bob] Игрок Alice отменил обмен."));
            assertEquals(5, count(alice, DIAMOND));
            assertEquals(3, count(bob, IRON));
            assertTrue(game.run("Bob screen").contains("no menu open"));

            openTradeWithOffers(game);
            // Closing the window is treated as a cancel.
            assertTrue(game.run("Bob close").contains("[Alice] Игрок Bob закрыл окно. Обмен отменён."));
            assertEquals(5, count(alice, DIAMOND));
            assertEquals(3, count(bob, IRON));

            openTradeWithOffers(game);
            game.run("leave Bob");
            assertEquals(5, count(alice, DIAMOND));
            assertEquals(0, count(alice, IRON));
            // Bob is given his offer back before he is saved; the count after rejoining proves the
            // saved data held it.
            assertEquals(3, count(bob, IRON), "the leaving player is given his offer back before he is saved");
            game.run("join Bob");
            assertEquals(3, count(game.player("Bob"), IRON));
        }
    }

    @Test
    void theServerStoppingReturnsBothOffers() throws Exception {
        class_3222 alice;
        class_3222 bob;
        try (Game game = twoTraders(dir)) {
            alice = game.player("Alice");
            bob = game.player("Bob");
            openTradeWithOffers(game);
            // Stopping the server cancels open trades and gives the offers back before players are
            // saved.
            assertTrue(game.run("stop").contains("Сервер останавливается. Обмен отменён."));
        }
        assertEquals(5, count(alice, DIAMOND));
        assertEquals(3, count(bob, IRON));
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob");
            // The second Game reads the players back from disk, and the diamonds are there.
            assertEquals(5, count(game.player("Alice"), DIAMOND), "read back from the saved player");
            // Bob got no copy of Alice's offer.
            assertEquals(0, count(game.player("Bob"), DIAMOND));
        }
    }

    @Test
    void changingAnOfferDropsBothReadyVotes() throws Exception {
        try (Game game = twoTraders(dir)) {
            // Alice votes ready before Bob has offered anything.
            game.run("Alice /ah torg Bob", "Bob /ah torg accept Alice", "Alice click 81", "Alice click 0", "Alice click 46");
            assertTrue(game.run("Alice screen").contains("slot 37: ✔ Вы подтвердили обмен"));
            game.run("Bob click 81", "Bob click 0", "Bob click 46");
            // Bob's new offer cleared Alice's vote, though Bob votes right after.
            assertTrue(game.run("Alice screen").contains("slot 37: ✖ Вы ещё не подтвердили"));
            assertEquals(0, count(game.player("Bob"), DIAMOND), "Bob's vote alone swaps nothing");
            // Alice votes again, after the buttons' 150 ms click guard.
            assertTrue(game.run("tick 4", "Alice click 46").contains("завершён"));
            assertEquals(5, count(game.player("Bob"), DIAMOND));
            assertEquals(3, count(game.player("Alice"), IRON));
        }
    }

    @Test
    void emptyTradesAndASideWithoutRoomAreRefusedAndKeepTheItems() throws Exception {
        try (Game game = twoTraders(dir)) {
            // 2240 stone are 35 stacks of 64; with the iron, Bob's 36 inventory slots are full.
            game.run("console /give Bob minecraft:stone 2240");
            game.run("Alice /ah torg Bob", "Bob /ah torg accept Alice");
            String out = game.run("Alice click 46", "Bob click 46");
            // Votes on a trade with nothing offered are refused.
            assertTrue(out.contains("[Alice] Обмен пуст"));
            assertTrue(game.run("Alice screen").contains("slot 37: ✖ Вы ещё не подтвердили"), "the refusal clears the votes");

            // Four ticks wait out the click guard before Alice offers her diamonds.
            game.run("tick 4", "Alice click 81", "Alice click 0");
            out = game.run("Alice click 46", "Bob click 46");
            // The swap is checked for room before anything moves, and refused when Bob can't hold
            // the diamonds.
            assertTrue(out.contains("[Alice] У игрока Bob недостаточно места в инвентаре!"));
            assertTrue(game.run("Alice screen").contains("slot 0: Diamond x5"), "the offer stays in the window");
            assertEquals(0, count(game.player("Bob"), DIAMOND));
            // Neither side changed: Bob still has all his stone.
            assertEquals(2240, count(game.player("Bob"), class_1802.field_20391));

            // Cancelling after the failed swap gives Alice's diamonds back.
            game.run("tick 4", "Alice click 52");
            assertEquals(5, count(game.player("Alice"), DIAMOND));
            assertEquals(0, count(game.player("Bob"), DIAMOND));
        }
    }
}
