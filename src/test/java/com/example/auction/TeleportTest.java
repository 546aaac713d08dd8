/*
 * Checks the teleport commands through the Game harness: /ktp pulls a player at once, while /tpa,
 * /rtp and /spawn move the player only after a 60-tick animation. Positions are set with the
 * console's /tp and checked by x and z. Several tests check that a refused or cancelled teleport
 * leaves everyone where they were.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Jobs 14 to 17: /ktp, /tpa, /rtp and /spawn with the first-join welcome. */
class TeleportTest {
    @TempDir
    Path dir;

    /**
     * Y is not checked, since the ground height differs from place to place; 0.01 allows for
     * rounding in double positions.
     */
    private static void assertAt(class_3222 player, double x, double z) {
        assertEquals(x, player.method_23317(), 0.01);
        assertEquals(z, player.method_23321(), 0.01);
    }

    @Test
    void ktpPullsThePlayerForOpsAndHoldersOfTheNode() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "join Carol", "op Alice",
                    "console /tp Alice 10 70 10", "console /tp Bob 40 70 40", "console /tp Carol -20 70 -20");
            // Carol has neither op nor the node, so /ktp looks unknown and Bob stays put.
            assertTrue(game.run("Carol /ktp Bob").contains("Unknown or incomplete command"));
            assertAt(game.player("Bob"), 40, 40);
            // /ktp moves the named player to the caller at once, with no animation.
            assertTrue(game.run("Alice /ktp Bob").contains("[Bob] Вас телепортировали к игроку Alice"));
            assertAt(game.player("Bob"), 10, 10);

            game.run("console /role create puller", "console /role perm puller add ktp", "console /role set Carol puller");
            game.run("Carol /ktp Bob");
            // Once a role gives her the ktp node, Carol can pull Bob to her position.
            assertAt(game.player("Bob"), -20, -20);
        }
    }

    @Test
    void tpaScreenRequestAcceptedTeleportsTheRequesterAfterTheAnimation() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "console /tp Alice 10 70 10", "console /tp Bob 40 70 40");
            String screen = game.run("Bob /tpa", "Bob screen");
            // The request screen lists the other online players only, never the viewer.
            assertTrue(screen.contains("slot 0: Alice x1") && !screen.contains(": Bob x1"), "others only");
            String out = game.run("Bob click 0");
            // Alice gets the request with a clickable accept command.
            assertTrue(out.contains("[Alice] Игрок Bob хочет телепортироваться к вам.") && out.contains("[click: /tpa accept Bob]"));
            // The name in accept ignores case: bob matches Bob's request.
            game.run("Alice /tpa accept bob");
            class_3222 bob = game.player("Bob");
            // The requester moves only on the 60th tick; after 59 he is still at his old spot.
            game.ticks(59);
            assertAt(bob, 40, 40);
            game.ticks(1);
            assertAt(bob, 10, 10);

            // The typed form, denied: nobody moves and the request is used up.
            game.run("console /tp Alice -30 70 -30");
            // The deny reply reaches the requester.
            assertTrue(game.run("Bob /tpa Alice", "Alice /tpa deny Bob").contains("[Bob] Alice отклонил(а) запрос на телепорт."));
            // A denied request is used up, so a later accept finds nothing.
            assertTrue(game.run("Alice /tpa accept Bob").contains("Запрос не найден или устарел."));
            game.ticks(60);
            assertAt(bob, 10, 10);
        }
    }

    @Test
    void tpaToYourselfAcceptWithoutARequestAndATargetLeavingMoveNobody() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Dora", "join Emil", "console /tp Emil 40 70 40");
            assertTrue(game.run("Dora /tpa Dora").contains("Нельзя отправить запрос самому себе!"));
            // Accepting when no request exists is refused too.
            assertTrue(game.run("Emil /tpa accept Dora").contains("Запрос не найден или устарел."));
            game.ticks(60);
            // Dora never moved, so she is still at the default spawn, 0.5, 0.5.
            assertAt(game.player("Dora"), 0.5, 0.5);
            assertAt(game.player("Emil"), 40, 40);

            game.run("Dora /tpa Emil", "Emil /tpa accept Dora", "leave Emil");
            class_3222 dora = game.player("Dora");
            game.ticks(59);
            // The target leaves before the 60th tick, so the teleport is cancelled when it would
            // run and Dora is told.
            assertTrue(game.run("tick 1").contains("[Dora] Игрок вышел из игры, телепорт отменён."));
            assertAt(dora, 0.5, 0.5);
        }
    }

    @Test
    void rtpScreenNearLandsOnGroundWithAirAboveAndSpawnReturns() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "console /tp Alice 100 70 100", "Alice /rtp");
            assertTrue(game.run("Alice screen").contains("slot 0: Телепорт недалеко"));
            game.run("Alice click 0");
            game.ticks(60);
            class_3222 alice = game.player("Alice");
            double distance = Math.hypot(alice.method_23317() - 100, alice.method_23321() - 100);
            // The near option lands 300 to 1000 blocks from the player; one block of slack covers
            // centring inside the block.
            assertTrue(distance >= 299 && distance <= 1001, "near is 300-1000 blocks from the player: " + distance);
            class_3218 world = alice.method_51469();
            // The destination stays in the Overworld.
            assertEquals(class_1937.field_25179, world.method_27983());
            class_2338 feet = alice.method_24515();
            // The feet block is at the heightmap's top, the first free block above the ground.
            assertEquals(world.method_8624(class_2902.class_2903.field_13203, feet.method_10263(), feet.method_10260()), feet.method_10264());
            assertFalse(world.method_8320(feet.method_10074()).method_26215(), "ground below");
            assertTrue(world.method_8320(feet).method_26215() && world.method_8320(feet.method_10084()).method_26215(), "air for feet and head");

            // Slot 2 of the /rtp screen returns to spawn after the same animation.
            game.run("Alice /rtp", "Alice click 2");
            game.ticks(60);
            assertAt(alice, 0.5, 0.5);
        }
    }

    @Test
    void rtpFarIsMeasuredFromSpawnAndRefusedOutsideTheOverworld() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "console /tp Alice 20000 70 20000", "Alice /rtp", "Alice click 1");
            game.ticks(60);
            class_3222 alice = game.player("Alice");
            double distance = Math.hypot(alice.method_23317() - 0.5, alice.method_23321() - 0.5);
            // The far option is measured from spawn at 0.5, 0.5, not from the player at 20000, and
            // lands 2000 to 6000 blocks away.
            assertTrue(distance >= 1999 && distance <= 6001, "far is 2000-6000 blocks from spawn: " + distance);

            game.run("console /tp Alice 5 70 5 minecraft:the_nether", "Alice /rtp");
            // /rtp is refused outside the Overworld, and the player isn't moved.
            assertTrue(game.run("Alice click 0").contains("только в Верхнем мире"));
            game.ticks(60);
            assertAt(alice, 5, 5);
        }
    }

    @Test
    void spawnSetFirstJoinWelcomeAndAnimatedSpawn() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice", "join Bob", "op Alice", "console /tp Alice 40 70 40", "console /tp Bob 10 70 10");
            // Setting the spawn needs the spawn node, which Bob lacks.
            assertTrue(game.run("Bob /spawn set").contains("Unknown or incomplete command"), "node spawn");
            assertTrue(game.run("Alice /spawn set").contains("Спавн установлен"));

            String out = game.run("join Cara");
            // A first join sends the welcome to all players, a help list to the newcomer, and
            // places the newcomer at the custom spawn.
            assertTrue(out.contains("[Alice] ✦ Приветствуем нового игрока Cara на сервере! ✦"));
            assertTrue(out.contains("[Cara]  • /home - дома"));
            assertAt(game.player("Cara"), 40, 40);
            // The welcome is sent once per player; rejoining shows none.
            assertFalse(game.run("leave Cara", "join Cara").contains("Приветствуем"), "only the first join");

            game.run("Bob /spawn");
            class_3222 bob = game.player("Bob");
            // /spawn uses the same 60-tick animation as /tpa.
            game.ticks(59);
            assertAt(bob, 10, 10);
            game.ticks(1);
            assertAt(bob, 40, 40);
        }
    }
}
