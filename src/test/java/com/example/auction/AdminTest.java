/*
 * Drives a scripted server through Game to check the admin tools end to end: the admin panel and
 * its per-player screen, vanish, fly and the command core zone. Each script line names a player or
 * the console and an action, such as a command, a menu click by slot or a tick count, and run
 * returns the printed output that the assertions search. Clicks address menu slots by number, so
 * the tests depend on where each screen places its buttons. Every test gets a fresh temporary
 * directory, and the vanish test opens a second Game on the same one to check what survives a
 * restart.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.HomeManager;
import com.example.auction.data.Moderation;
import com.example.auction.data.Roles;
import com.example.auction.data.SpawnManager;
import com.example.auction.data.Vanish;
import com.example.auction.data.WarpManager;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1934;
import net.minecraft.class_2902;

/** Jobs 18 to 21 and 26: the admin panel, the player list and screen, vanish, fly and the core zone. */
class AdminTest {
    /**
     * JUnit creates a new directory for each test, so saved data from one test never reaches
     * another.
     */
    @TempDir
    Path dir;

    @Test
    void adminPanelTogglesSetsSpawnOpensMenusAndGivesItems() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.run("join Alice", "join Bob", "Bob /admin", "op Alice", "Alice /admin", "Alice screen");
            // Bob is not an operator, so the admin command is rejected for him.
            assertTrue(out.contains("[Bob] Unknown or incomplete command"));
            assertTrue(out.contains("menu auctionmod:admin: Админ-панель"));
            // The clicks press panel buttons in turn; the assertions below check their results:
            // vanish on, the auction closed for everyone, a custom spawn set, flight allowed and
            // the admin items given.
            game.run("Alice click 1", "Alice click 2", "Alice click 3", "Alice click 4", "Alice click 7",
                    "Alice click 16", "Alice click 0", "Alice click 1", "Alice click 2", "Alice click 3");
            assertTrue(Vanish.is(Game.id("Alice")));
            assertTrue(AuctionManager.isGlobalClosed());
            assertTrue(SpawnManager.hasCustomSpawn());
            out = game.run("Alice show", "Bob /ah", "Bob screen");
            assertTrue(out.contains("flight allowed"));
            for (String item : new String[] {"auctionmod:core", "auctionmod:banker_spawn_egg", "auctionmod:shop_spawn_egg",
                    "auctionmod:auctioneer_spawn_egg", "auctionmod:customizer"}) {
                assertTrue(out.contains(item), item);
            }
            assertTrue(out.contains("[Bob] no menu open"), "the auction is closed for Bob");
            assertTrue(game.run("Alice click 14", "Alice click 5", "Alice screen").contains("menu auctionmod:roles"));
            // Panel slot 6 opens a vanilla 9x3 ender chest window, not one of the mod's menus.
            assertTrue(game.run("Alice /admin", "Alice click 6", "Alice screen").contains("menu minecraft:generic_9x3: Ender Chest"));
        }
    }

    @Test
    void playerScreenMutesBansTeleportsAndSetsBalanceAccessAndLimits() throws Exception {
        try (Game game = new Game(dir)) {
            // Bob is moved to x = 30 first, so the teleport buttons below lead to positions that
            // can be told apart.
            game.run("join Alice", "join Bob", "op Alice", "console /tp Bob 30 70 30",
                    "Alice /admin", "Alice click 0", "Alice click 1");
            assertTrue(game.run("Alice screen").contains("Игрок: Bob"));
            game.run("Alice click 3");
            assertNotNull(Moderation.getMute(Game.id("Bob")));
            game.ticks(50);
            game.run("Alice click 3");
            // The mute button toggles: the second press, 50 ticks later, lifts the mute.
            assertNull(Moderation.getMute(Game.id("Bob")), "the same button unmutes");
            game.run("Alice click 0");
            assertEquals(30.0, game.player("Alice").method_23317(), 0.01, "tp to Bob");
            // Alice is moved to x = 0, so Bob's x after the pull shows that he was brought to her.
            game.run("console /tp Alice 0 70 0", "Alice click 1");
            assertEquals(0.0, game.player("Bob").method_23317(), 0.01, "Bob pulled");
            // These clicks set Bob's ender access, balance, auction slots and home and warp limits
            // through the screen; the values are checked below.
            game.run("Alice click 16", "Alice click 1", "Alice click 3", "Alice click 6", "Alice click 7",
                    "Alice click 16", "Alice click 0");
            assertTrue(Roles.hasEnder(Game.id("Bob")));
            assertEquals(2000, AuctionManager.getBalance(Game.id("Bob")));
            assertEquals(6, AuctionManager.getPlayerSlots(Game.id("Bob")));
            assertEquals(2, HomeManager.getLimit(Game.id("Bob")));
            assertEquals(1, WarpManager.getLimit(Game.id("Bob")));
            // Buttons 14 then 5 bring the balance back to 0.
            game.run("Alice click 14", "Alice click 5");
            assertEquals(0, AuctionManager.getBalance(Game.id("Bob")));
            assertTrue(game.run("Alice click 2", "Alice screen").contains("Эндер-сундук: Bob"));
            game.run("Alice /admin", "Alice click 0", "Alice click 1", "Alice click 16", "Alice click 0", "Alice click 2");
            assertEquals("vip", Roles.roleOf(Game.id("Bob")).id, "role picked in the role list");
            game.ticks(30);
            game.run("Alice click 7");
            // The server's ban list holds an entry for Bob's profile as soon as the ban button is
            // clicked.
            assertNotNull(game.server().method_3760().method_14563().method_14640(game.player("Bob").method_7334()));
            game.ticks(70);
            // Bob stays connected while the ban animation plays and is gone after 70 more ticks.
            assertNull(game.player("Bob"), "banned forever, disconnected after the animation");
        }
    }

    @Test
    void vanishHidesFromPlayersAndSurvivesRejoinAndRestart() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            String out = game.run("Alice /vanish", "Alice show");
            // Vanishing sends the other players a leave message, as if Alice had quit.
            assertTrue(out.contains("[Bob] Alice left the game"));
            assertTrue(out.contains("invisible, invulnerable"));
            game.ticks(20);
            out = game.run("Bob tab", "Bob /tpa Alice", "Alice tab");
            // Bob's tab list and the online count in the footer leave Alice out, and /tpa cannot
            // find her.
            assertEquals("[Bob] tab list: Bob 0", line(out, "[Bob] tab list"));
            assertTrue(line(out, "[Bob] tab footer").contains("Игроков онлайн: 1/20"));
            assertTrue(out.contains("[Bob] Игрок не найден."));
            assertEquals("[Alice] tab list: Alice 0, Bob 0", line(out, "[Alice] tab list"), "admins still see");
            // Leaving and joining again keeps vanish on and reminds Alice of it.
            out = game.run("leave Alice", "join Alice", "Bob tab");
            assertTrue(out.contains("[Alice] Вы всё ещё в режиме /vanish."));
            assertEquals("[Bob] tab list: Bob 0", line(out, "[Bob] tab list"));
        }
        // A second Game on the same directory restarts the server from the saved data, and vanish
        // must still be on.
        try (Game game = new Game(dir)) {
            String out = game.run("join Alice", "join Bob", "Alice show", "Bob tab");
            assertTrue(out.contains("invisible, invulnerable"));
            assertEquals("[Bob] tab list: Bob 0", line(out, "[Bob] tab list"));
            out = game.run("Alice /vanish", "Bob tab");
            // Turning vanish off sends the matching join message and puts Alice back into Bob's
            // tab list.
            assertTrue(out.contains("[Bob] Alice joined the game"));
            assertTrue(line(out, "[Bob] tab list").contains("Alice"));
        }
    }

    static String line(String out, String start) {
        // Returns the empty string when no line matches, so the assertion fails with its own
        // message instead of an exception.
        return out.lines().filter(l -> l.startsWith(start)).findFirst().orElse("");
    }

    @Test
    void flyIsToggledForAPlayerAndReappliedAfterRespawn() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            assertTrue(game.run("Bob /fly").contains("[Bob] Unknown or incomplete command"));
            // Bob respawns after flight is granted, and show must still report flight, so it is
            // applied again to the new player entity.
            String out = game.run("Alice /fly Bob", "Bob respawn", "Bob show");
            assertTrue(out.contains("[Alice] Полёт включён: Bob"));
            assertTrue(out.contains("flight allowed"), "re-applied to the respawned player");
            assertTrue(game.run("Alice /fly Bob", "Bob show").contains("flight not allowed"));
            assertTrue(game.run("Alice /fly", "Alice show").contains("flight allowed"));
        }
    }

    @Test
    void flightIsLeftToCreativeAndReappliedOnceBackInSurvival() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice", "Alice /fly Bob");
            // Game modes are set directly on the player, not through commands.
            game.player("Bob").method_7336(class_1934.field_9220);
            assertTrue(game.run("Alice /fly Bob", "Bob show").contains("flight allowed"), "creative keeps its own flight");
            game.player("Bob").method_7336(class_1934.field_9215);
            // 20 ticks is one second at the normal tick rate, the time the mod is given to react
            // to the mode change.
            game.ticks(20);
            assertTrue(game.run("Bob show").contains("flight not allowed"), "fly was turned off while in creative");
            game.run("Alice /fly Bob");
            game.player("Bob").method_7336(class_1934.field_9216);
            game.ticks(20);
            assertTrue(game.run("Bob show").contains("flight allowed"), "re-applied within a second of leaving creative");
        }
    }

    /** Places the admin panel's core item on the ground at (x, z); returns the core block's y. */
    private static int placeCore(Game game, int x, int z) {
        // Surface height at (x, z) from the world heightmap; the item is used on the block at y -
        // 1, so the core lands at y.
        int y = game.server().method_30002().method_8624(class_2902.class_2903.field_13203, x, z);
        // Panel button 7 gives the core item; the menu is closed and the item held from slot 0
        // before it is used on the ground.
        game.run("Alice /admin", "Alice click 7", "Alice close", "Alice hold 0", "Alice useon " + x + " " + (y - 1) + " " + z);
        return y;
    }

    @Test
    void coreBlockMakesAZoneWithoutCommandsUntilItIsBroken() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int y = placeCore(game, 40, 40);
            assertTrue(game.run("console /tp Bob 41 " + y + " 40", "Bob /me waves").contains("[Bob] Unknown or incomplete command"));
            // The action-bar warning is expected on the twentieth tick, so that tick is run on its
            // own and only its output is searched.
            game.ticks(19);
            assertTrue(game.run("tick 1").contains("[Bob] (action bar) ⚠ Зона командного ядра"));
            String out = game.run("Bob break 40 " + y + " 40", "Bob /me waves");
            assertTrue(out.contains("* Bob waves"), "the zone goes with the block");
        }
    }

    @Test
    void coreZoneSpansMinusFiveToPlusFourAndSparesAdmins() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice");
            int y = placeCore(game, 40, 40);
            // The core sits at x = 40: 35 and 44 are inside the zone and 34 and 45 just outside,
            // so on x it spans offsets -5 to +4.
            String[][] cases = {{"35", "blocked"}, {"34", "free"}, {"44", "blocked"}, {"45", "free"}};
            for (String[] c : cases) {
                String out = game.run("console /tp Bob " + c[0] + " " + y + " 40", "Bob /me waves");
                assertEquals(c[1].equals("free"), out.contains("* Bob waves"), "x = " + c[0]);
            }
            assertTrue(game.run("console /tp Bob 40 " + (y + 5) + " 40", "Bob /me waves").contains("* Bob waves"), "above +4");
            // The same coordinates in the nether are free, so the zone belongs to the core's own
            // dimension.
            assertTrue(game.run("console /tp Bob 40 " + y + " 40 minecraft:the_nether", "Bob /me waves").contains("* Bob waves"),
                    "another dimension");
            // Alice is an operator, and the zone does not block her commands.
            assertTrue(game.run("console /tp Alice 40 " + (y + 1) + " 40", "Alice /me waves").contains("* Alice waves"));
        }
    }
}
