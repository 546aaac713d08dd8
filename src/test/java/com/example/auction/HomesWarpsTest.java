/*
 * Drives homes and warps end to end: each test starts a server on its own temporary folder, plays
 * join, command, screen and click lines through Game, and checks both the printed text and the
 * state read back from HomeManager and WarpManager. Teleports are checked by ticking by hand:
 * after the click the player is still in place after 59 ticks and arrives on the 60th. Deletions
 * open a confirmation screen, and the tests wait nine ticks before clicking slot 38 there. Each
 * line acts on whatever screen or chat prompt the previous line left open, so the order of lines
 * matters.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.HomeManager;
import com.example.auction.data.WarpManager;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_3222;

/** Jobs 12 and 13: homes and warps, their screens, and the name and limit rules. */
class HomesWarpsTest {
    /**
     * JUnit supplies a fresh folder for each test, which Game opens as the world folder.
     */
    @TempDir
    Path dir;

    /**
     * Compares only the horizontal position: the values of method_23317 and method_23321 must
     * equal x and z within 0.01, and height is not checked.
     */
    private static void assertAt(class_3222 player, double x, double z) {
        assertEquals(x, player.method_23317(), 0.01);
        assertEquals(z, player.method_23321(), 0.01);
    }

    /**
     * Reads the stored home names from HomeManager, keyed by the UUID that Game.id derives from
     * the name, so the check does not depend on any screen.
     */
    private static List<String> homes(String name) {
        return HomeManager.getHomes(Game.id(name)).stream().map(HomeManager.Home::name).toList();
    }

    /**
     * Bob saves base at (10, 10), moves to (40, 40) and clicks it, and the teleport lands on tick
     * 60. A shift right click only opens a confirmation, so the home stays until slot 38 is
     * confirmed.
     */
    @Test
    void sethomeThenHomeScreenTeleportsAfterTheAnimationAndShiftRightClickDeletes() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "console /tp Bob 10 70 10", "Bob /sethome base", "console /tp Bob 40 70 40");
            assertTrue(game.run("Bob /home", "Bob screen").contains("slot 0: ◆ base x1 | ▬▬▬▬▬▬▬▬▬▬▬▬▬▬ | Мир: Верхний мир | Координаты: 10, 70, 10"));
            game.run("Bob click 0");
            class_3222 bob = game.player("Bob");
            game.ticks(59);
            assertAt(bob, 40, 40);
            game.ticks(1);
            assertAt(bob, 10, 10);

            game.run("Bob /home", "Bob click 0 right shift");
            assertEquals(List.of("base"), homes("Bob"), "deleting waits for the confirmation");
            assertTrue(game.run("tick 9", "Bob click 38").contains("Дом «base» удалён."));
            assertEquals(List.of(), homes("Bob"));
        }
    }

    /**
     * A name made only of § characters counts as empty, 25 characters is too long and 24 is
     * accepted. At the default limit of one, a name that differs from the existing home only in
     * case moves that home and renames it instead of being refused.
     */
    @Test
    void homeNamesTheLimitMovingAtTheLimitAndHomeSetRaisingIt() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice", "console /tp Bob 10 70 10");
            assertTrue(game.run("Bob /sethome §§").contains("Укажите название дома"));
            assertTrue(game.run("Bob /sethome abcdefghijklmnopqrstuvwxy").contains("Название слишком длинное"));
            assertTrue(game.run("Bob /sethome abcdefghijklmnopqrstuvwx").contains("создан"), "24 characters are allowed");
            assertTrue(game.run("Bob /sethome base").contains("Лимит домов исчерпан (1)"));

            game.run("console /tp Bob 30 70 30");
            assertTrue(game.run("Bob /sethome ABCDEFGHIJKLMNOPQRSTUVWX").contains("перемещён"));
            HomeManager.Home moved = HomeManager.getHomes(Game.id("Bob")).get(0);
            assertEquals(30, moved.x(), 0.01);
            assertEquals(List.of("ABCDEFGHIJKLMNOPQRSTUVWX"), homes("Bob"));

            // /home set takes the count before the player, the reverse of /warp set. Bob, who is
            // not an operator, gets an unknown-command answer, while operator Alice raises his
            // limit to 2.
            assertTrue(game.run("Bob /home set 5 Bob").contains("Unknown or incomplete command"), "node home");
            assertTrue(game.run("Alice /home set 2 Bob").contains("[Bob] Вам доступно домов: 2"));
            assertTrue(game.run("Bob /sethome base").contains("Домов: 2 / 2"));
            assertTrue(game.run("Bob /sethome mine").contains("Лимит домов исчерпан (2)"));
        }
    }

    /**
     * Bob sees Alice's warp with its owner and reaches it on tick 60, as with homes. His own
     * /setwarp fails until Alice grants him one warp.
     */
    @Test
    void setwarpThenWarpScreenTeleportsAndWarpSetGrantsALimit() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice", "console /tp Alice 10 70 10");
            assertTrue(game.run("Alice /setwarp plaza").contains("Варп «plaza» создан"));
            game.run("console /tp Bob 40 70 40", "Bob /warp");
            assertTrue(game.run("Bob screen").contains("slot 0: ◆ plaza x1 | ▬▬▬▬▬▬▬▬▬▬▬▬▬▬ | Владелец: Alice"));
            game.run("Bob click 0");
            class_3222 bob = game.player("Bob");
            game.ticks(59);
            assertAt(bob, 40, 40);
            game.ticks(1);
            assertAt(bob, 10, 10);

            assertTrue(game.run("Bob /setwarp shop").contains("У вас нет доступных варпов"), "the default limit is 0");
            assertTrue(game.run("Alice /warp set Bob 1").contains("[Bob] Вам доступно варпов: 1"));
            assertTrue(game.run("Bob /setwarp shop").contains("Варп «shop» создан"));
            assertNotNull(WarpManager.find("shop"));
        }
    }

    /**
     * Warp names clash across owners ignoring case, so SHOP is refused. Alice creates three warps
     * while her stored limit stays 0, so the limit only binds non-admins.
     */
    @Test
    void warpNamesAreUniqueIgnoringCaseAndOnlyNonAdminsAreLimited() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice", "Alice /warp set Bob 1");
            assertTrue(game.run("Bob /setwarp §").contains("Укажите название варпа"));
            assertTrue(game.run("Bob /setwarp abcdefghijklmnopqrstuvwxy").contains("Название слишком длинное"));
            assertTrue(game.run("Bob /setwarp shop").contains("создан"));
            game.ticks(40);
            assertTrue(game.run("Bob /setwarp mine").contains("Лимит варпов исчерпан (1)"));
            assertTrue(game.run("Alice /setwarp SHOP").contains("Варп с названием «SHOP» уже существует"));
            for (String name : new String[]{"a1", "a2", "a3"}) {
                assertTrue(game.run("Alice /setwarp " + name).contains("создан"), "admins have no limit");
                game.ticks(40);
            }
            assertEquals(3, WarpManager.countOwned(Game.id("Alice")));
            assertEquals(0, WarpManager.getLimit(Game.id("Alice")));
        }
    }

    /**
     * Slot 49 opens the management view, which lists only Bob's own warps. A clash (Plaza against
     * plaza) ends the rename prompt, so it is reopened before market is typed. A right click makes
     * the warp private: it is hidden from Carol but shown to the admin and the owner.
     */
    @Test
    void manageScreenRenamesByChatMakesPrivateAndDeletes() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "join Carol", "op Alice", "Alice /warp set Bob 1", "Bob /setwarp shop");
            game.ticks(40);
            game.run("Alice /setwarp plaza");
            game.ticks(40);
            game.run("Bob /warp", "Bob click 49");
            assertTrue(game.run("Bob screen").contains("slot 0: ◆ shop"), "only his own warp is his to manage");

            assertTrue(game.run("Bob click 0").contains("Введите новое название варпа «shop»"));
            assertTrue(game.run("Bob Plaza").contains("Варп с названием «Plaza» уже существует"));
            game.run("Bob click 0");
            String out = game.run("Bob market");
            assertTrue(out.contains("Варп «shop» переименован в «market»."));
            assertFalse(out.contains("<Bob> market"), "the answer is not broadcast as chat");
            assertNull(WarpManager.find("shop"));

            game.run("Bob click 0 right");
            assertTrue(WarpManager.find("market").isPrivate());
            assertFalse(game.run("Carol /warp", "Carol screen").contains("market"), "private warps are hidden from others");
            assertTrue(game.run("Alice /warp", "Alice screen").contains("market"), "but not from admins");
            assertTrue(game.run("Bob /warp", "Bob screen").contains("market"));

            game.run("Bob click 49", "Bob click 0 right shift", "tick 9", "Bob click 38");
            assertNull(WarpManager.find("market"));
            assertNotNull(WarpManager.find("plaza"));
        }
    }
}
