/*
 * Checks roles end to end through the Game harness: the /role commands, the role and edit screens,
 * permission nodes that unlock commands, the scoreboard team that mirrors each role, and the ender
 * chest grant and viewer. Roles are read back through the static Roles registry, and teams through
 * the server's scoreboard. Several tests rely on a role's node or admin flag taking effect on the
 * holder's next command without a rejoin.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.Roles;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_124;
import net.minecraft.class_1802;
import net.minecraft.class_268;

/** Jobs 24 and 25: roles (commands, screens, teams, nodes) and the ender chest. */
class RolesTest {
    @TempDir
    Path dir;

    @Test
    void roleCommandsSetPrefixColourAndTeam() throws Exception {
        try (Game game = new Game(dir)) {
            // Bob lacks the node, so /role list fails for him; Alice then builds a helper role
            // with a prefix, a colour and priority 5, and gives it to Bob.
            String out = game.run("join Alice", "join Bob", "op Alice", "Bob /role list",
                    "Alice /role create helper", "Alice /role prefix helper &a[Help]", "Alice /role color helper green",
                    "Alice /role priority helper 5", "Alice /role set Bob helper", "Alice /role list", "Bob tab");
            assertTrue(out.contains("[Bob] Unknown or incomplete command"));
            // The "&a" code of the prefix doesn't show in the captured text; only "[Help]" does.
            assertTrue(out.contains("[Bob] Вам выдана роль: [Help]helper"));
            assertTrue(out.contains("[Alice] helper - [Help]приоритет 5, команд: 0, игроков: 1"), out);
            assertTrue(AdminTest.line(out, "[Bob] tab list").contains("[Help]Bob"));
            class_268 team = game.server().method_3845().method_1164("Bob");
            // The team name puts the priority as two digits before the role id: priority 5 and
            // helper give ch_05_helper.
            assertEquals("ch_05_helper", team.method_1197());
            // The team colour must match green, the colour set with /role color helper green.
            assertEquals(class_124.field_1060, team.method_1202());
            // bold is a format, not a colour, so the command doesn't accept it as a role colour.
            assertTrue(game.run("Alice /role color helper bold").contains("Цвет: red"), "not a colour");
            game.run("Alice /role clear Bob");
            // Clearing a role puts the player back on the built-in player role.
            assertEquals("player", Roles.roleOf(Game.id("Bob")).id);
            game.run("Alice /role set Bob helper", "Alice /role delete helper");
            assertNull(Roles.get("helper"));
            // Deleting a role that is still held moves its holders to the player role instead of
            // leaving them without one.
            assertEquals("player", Roles.roleOf(Game.id("Bob")).id, "holders fall back to the player role");
            // The role's team is removed from the scoreboard along with it.
            assertNull(game.server().method_3845().method_1153("ch_05_helper"));
        }
    }

    @Test
    void roleScreensEditPermissionsAndDeleteAfterConfirm() throws Exception {
        try (Game game = new Game(dir)) {
            // Slot 5 of the roles screen opens the edit screen for tester.
            game.run("join Alice", "op Alice", "Alice /role create tester", "Alice /role", "Alice click 5");
            assertTrue(game.run("Alice screen").contains("menu auctionmod:role_edit: Роль: tester"));
            // These edit clicks set tester to priority 41, switch the /mute entry on and turn on
            // the admin flag, as the asserts below check.
            game.run("Alice click 3", "Alice click 4", "Alice click 3", "Alice click 15", "Alice click 5");
            Roles.Role role = Roles.get("tester");
            assertEquals(41, role.priority);
            assertTrue(role.commands.contains("mute"), "the /mute entry toggled on");
            assertTrue(role.admin);
            // Slot 7 asks for confirmation; nine ticks pass before the confirm click in slot 38
            // deletes the role.
            game.run("Alice click 7", "tick 9", "Alice click 38");
            assertNull(Roles.get("tester"));
            // After deleting, the player is sent back to the roles list.
            assertTrue(game.run("Alice screen").contains("menu auctionmod:roles"));
        }
    }

    @Test
    void aRoleNodeUnlocksItsCommandUntilRemoved() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice", "Alice /role create mover", "Alice /role set Bob mover");
            // A plain role holds no ktp node, so /ktp looks unknown to Bob.
            assertTrue(game.run("Bob /ktp Alice").contains("[Bob] Unknown or incomplete command"));
            // Node names ignore case: added as KTP, it unlocks /ktp at once and is later removed
            // as ktp.
            assertTrue(game.run("Alice /role perm mover add KTP", "Bob /ktp Alice").contains("[Bob] Alice телепортирован к вам."));
            assertTrue(game.run("Alice /role perm mover remove ktp", "Bob /ktp Alice").contains("[Bob] Unknown or incomplete command"));
            assertTrue(game.run("Bob /admin").contains("[Bob] Unknown or incomplete command"));
            // The admin flag grants every node, so /admin opens without an admin node being added.
            assertTrue(game.run("Alice /role admin mover true", "Bob /admin", "Bob screen").contains("menu auctionmod:admin"),
                    "an admin role holds every node");
        }
    }

    @Test
    void roleIdsAreCleanedCutAndRefusedWhenTakenOrEmpty() throws Exception {
        try (Game game = new Game(dir)) {
            // Ids are lowercased, stripped of anything but letters and digits, and cut to 10
            // characters. Mega-Boss gives megaboss, and both ModeratorPlus names give moderatorp,
            // so the second one is a duplicate; --- gives an empty id.
            String out = game.run("join Alice", "op Alice", "Alice /role create Mega-Boss", "Alice /role create ModeratorPlus1",
                    "Alice /role create MODERATORPLUS2", "Alice /role create ---", "Alice /role delete player");
            assertTrue(out.contains("Роль «megaboss» создана."));
            assertTrue(out.contains("Роль «moderatorp» создана."), "cut to 10");
            assertEquals(2, out.split("Такая роль уже есть или название пустое.").length - 1, "duplicate and empty");
            // The player role is the fallback for every holder, so deleting it is refused.
            assertTrue(out.contains("Нельзя удалить эту роль"));
            assertNotNull(Roles.get("player"));
            // The menu's chat prompt takes any text, so the same cleaning applies to it.
            out = game.run("Alice /role", "Alice click 0", "Alice Super-VIP!", "Alice /role", "Alice click 0", "Alice !!!");
            // The menu prompt cleans "Super-VIP!" to supervip and "!!!" to nothing, and gives its
            // own wording for that refusal.
            assertTrue(out.contains("Роль «supervip» создана."));
            assertTrue(out.contains("Такая роль уже есть или ID пустой."));
            // The player role's edit screen has no delete button.
            assertFalse(game.run("Alice /role", "Alice click 4", "Alice screen").contains("Удалить роль"), "the player role has no delete button");
        }
    }

    @Test
    void enderChestAccessIsGrantedAndTheViewerEditsTheRealChest() throws Exception {
        try (Game game = new Game(dir)) {
            // Before the grant, /ec is refused for Bob; /ec give needs the admin node, so Bob's
            // own try fails as unknown. After Alice grants access, /enderchest opens a 9x3 Ender
            // Chest window for him.
            String out = game.run("join Alice", "join Bob", "op Alice", "Bob /ec", "Bob /ec give Bob", "Alice /ec give Bob",
                    "Bob /enderchest", "Bob screen");
            assertTrue(out.contains("[Bob] У вас нет доступа к команде /enderchest."));
            assertTrue(out.contains("[Bob] Unknown or incomplete command"), "give needs node admin");
            assertTrue(out.contains("[Bob] menu minecraft:generic_9x3: Ender Chest"));
            // In Alice's viewer the player's own inventory begins after the 54 slots of the chest
            // view, so shift-clicking slot 54 sends her three diamonds into Bob's chest.
            game.run("Bob close", "console /give Alice minecraft:diamond 3", "Alice /ec view Bob", "Alice click 54 shift");
            // The item lands in slot 0 of the inventory the test reads from Bob, so the viewer
            // edits his real chest and not a copy.
            assertEquals(class_1802.field_8477, game.player("Bob").method_7274().method_5438(0).method_7909());
            assertEquals(3, game.player("Bob").method_7274().method_5438(0).method_7947());
            // Shift-clicking slot 0 moves the stack back to Alice.
            game.run("Alice click 0 shift");
            assertTrue(game.player("Bob").method_7274().method_5438(0).method_7960(), "taken out of Bob's chest");
            assertTrue(AdminTest.line(game.run("Alice show"), "[Alice] inventory").contains("3 minecraft:diamond"));
            // /ec take removes the access again, so Bob's /ec is refused once more.
            assertTrue(game.run("Alice close", "Alice /ec take Bob", "Bob /ec").contains("[Bob] У вас нет доступа"));
        }
    }
}
