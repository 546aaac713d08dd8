/*
 * Drives the Game harness through scripted joins, slash commands and tick or wall-clock waits,
 * then checks the combined output text and player state for mutes, timed and permanent bans, kicks
 * and the duration parser. Game.run returns the replies of every listed step as one string, each
 * line tagged with the player who saw it. ticks advances game time, which drives the disconnect
 * animations. Thread.sleep advances real time, which the mute and ban expiry checks depend on.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.Moderation;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_3335;

/** Jobs 22 and 23: mute and unmute, ban, unban and kick, their times and animations. */
class ModerationTest {
    /**
     * JUnit gives each test a new empty directory, and Game keeps its world and save files there.
     */
    @TempDir
    Path dir;

    @Test
    void muteBlocksChatAndMessageCommandsUntilUnmute() throws Exception {
        try (Game game = new Game(dir)) {
            // Bob is not op, so his /mute fails as an unknown command. Alice's mute of Bob with
            // the reason spam then blocks both his plain chat line and his /me message.
            String out = game.run("join Alice", "join Bob", "op Alice", "Bob /mute Alice 1h",
                    "Alice /mute Bob 10m spam", "Bob hello", "Bob /me waves");
            assertTrue(out.contains("[Bob] Unknown or incomplete command"), "node mute");
            // Ten minutes, or just under when a millisecond passed since the mute.
            assertTrue(out.matches("(?s).*\\[Bob\\] Вы заглушены \\(осталось: (10 мин\\.|9 мин\\. 59 сек\\.)\\)\\. Причина: spam.*"), out);
            // Neither blocked message may reach any listener, Bob included.
            assertFalse(out.contains("<Bob> hello") || out.contains("* Bob waves"));
            // Fifty ticks are far less than ten minutes, so the mute is still in force when Alice
            // lifts it.
            game.ticks(50);
            // Two /unmute calls run in one batch; only the first one's confirmation is asserted,
            // and the later call after 30 more ticks must report that Bob is no longer muted.
            out = game.run("Alice /unmute Bob", "Bob hello", "Alice /unmute Bob");
            assertTrue(out.contains("[Alice] <Bob> hello"));
            assertTrue(out.contains("[Alice] Мут снят: Bob"));
            game.ticks(30);
            assertTrue(game.run("Alice /unmute Bob").contains("[Alice] Этот игрок не в муте."));
        }
    }

    @Test
    void durationParserAcceptsUnitPairsAndPermAndRefusesTheRest() {
        // A number needs a unit, for example 30s is 30 × 1000 = 30,000 ms.
        assertEquals(30_000, Moderation.parseDuration("30s"));
        // Unit pairs add up: 2 × 3,600,000 + 30 × 60,000 = 9,000,000 ms.
        assertEquals(9_000_000, Moderation.parseDuration("2h30m"));
        // A repeated unit is summed rather than refused: 1h1h gives 7,200,000 ms.
        assertEquals(7_200_000, Moderation.parseDuration("1h1h"));
        // Units are case-insensitive: 86,400,000 + 43,200,000 = 129,600,000 ms.
        assertEquals(129_600_000, Moderation.parseDuration("1D12H"));
        assertEquals(604_800_000, Moderation.parseDuration("1w"));
        // Zero is the result for a permanent entry, so -1 and not 0 signals a refusal.
        assertEquals(0, Moderation.parseDuration("perm"));
        assertEquals(0, Moderation.parseDuration("Forever"));
        // Refused inputs: a bare number, a space between pairs, an unknown unit, a unit with no
        // number, zero, a negative value, a count past the accepted limit, more than 521 weeks,
        // and empty text.
        for (String bad : new String[] {"30", "2h 30m", "1x", "h", "0s", "-1h", "100001s", "522w", ""}) {
            assertEquals(-1, Moderation.parseDuration(bad), bad);
        }
        assertEquals(521L * 604_800_000, Moderation.parseDuration("521w"), "just under ten years");
    }

    @Test
    void aRefusedTimeMutesAndBansNobodyAndPermIsForever() throws Exception {
        try (Game game = new Game(dir)) {
            // Both "0s" and the unitless "30" are refused, and each refusal prints the
            // invalid-time message once, hence the count of two.
            String out = game.run("join Alice", "join Bob", "join Carl", "op Alice", "Alice /mute Bob 0s", "Alice /ban Bob 30");
            assertEquals(2, out.split("Неверное время").length - 1);
            assertNull(Moderation.getMute(Game.id("Bob")));
            // The list the test calls bans is checked for Bob and must hold no entry, because the
            // refused /ban added none.
            class_3335 bans = game.server().method_3760().method_14563();
            assertNull(bans.method_14640(game.player("Bob").method_7334()));
            // Seventy ticks are the length of the ban animation, so a ban that had gone through
            // would have disconnected Bob by now.
            game.ticks(70);
            assertNotNull(game.player("Bob"));
            out = game.run("Alice /mute Bob perm", "Bob hello", "Alice /ban Carl perm");
            assertTrue(out.contains("[Bob] Вы заглушены (навсегда)"));
            // A perm ban leaves its expiry empty rather than storing a far-off time.
            assertNull(bans.method_14640(game.player("Carl").method_7334()).method_14627(), "no expiry");
        }
    }

    @Test
    void aMuteRunsOut() throws Exception {
        try (Game game = new Game(dir)) {
            // A one-second mute blocks Bob's chat line at once.
            assertTrue(game.run("join Alice", "join Bob", "op Alice", "Alice /mute Bob 1s", "Bob hello").contains("[Bob] Вы заглушены"));
            // Mutes expire on the wall clock, not by ticks, so the test sleeps 1.1 s, past the
            // mute's end.
            Thread.sleep(1100);
            assertTrue(game.run("Bob hello").contains("[Alice] <Bob> hello"));
            // Once the time has run out, no mute record is left for Bob.
            assertNull(Moderation.getMute(Game.id("Bob")));
        }
    }

    @Test
    void banDisconnectsAfterTheAnimationAndKeepsOutUntilUnban() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.run("join Alice", "join Bob", "op Alice", "Alice /ban Bob 1d cheating");
            // The reply gives the length as "1 д." for 1d, along with the reason.
            assertTrue(out.contains("[Alice] Бан: Bob (1 д.). Причина: cheating"));
            // The ban animation takes 70 ticks: after 69 Bob is still online.
            game.ticks(69);
            assertNotNull(game.player("Bob"), "the animation runs first");
            // A second punishment is refused while the first one's animation is still running.
            assertTrue(game.run("Alice /kick Bob").contains("ещё идёт анимация"), "a second punishment is refused");
            game.ticks(1);
            assertNull(game.player("Bob"));
            out = game.run("join Bob");
            // Rejoining is refused with the stored reason on the disconnect screen.
            assertTrue(out.contains("[Bob] (disconnected) You are banned from this server.\nReason: cheating"));
            assertNull(game.player("Bob"));
            // After /unban the same join succeeds; a second /unban reports that the player is not
            // banned.
            assertTrue(game.run("Alice /unban Bob", "join Bob").contains("[Bob] Bob joined the game"));
            assertTrue(game.run("Alice /unban Bob").contains("[Alice] Этот игрок не забанен."));
        }
    }

    @Test
    void aBanRunsOutAtJoin() throws Exception {
        try (Game game = new Game(dir)) {
            // A two-second ban, and 70 ticks for the animation that disconnects Bob.
            game.run("join Alice", "join Bob", "op Alice", "Alice /ban Bob 2s");
            game.ticks(70);
            assertTrue(game.run("join Bob").contains("You are banned"));
            // The wait of 2.1 s on the wall clock passes the ban's end, and the next join is let
            // in, so expiry is checked when the player joins.
            Thread.sleep(2100);
            assertTrue(game.run("join Bob").contains("[Bob] Bob joined the game"));
        }
    }

    @Test
    void kickDisconnectsAfterTheAnimationAndLetsBackIn() throws Exception {
        try (Game game = new Game(dir)) {
            // A non-op /kick fails as an unknown command; Alice's kick shows Bob the reason at
            // once.
            String out = game.run("join Alice", "join Bob", "op Alice", "Bob /kick Alice", "Alice /kick Bob spam");
            assertTrue(out.contains("[Bob] Unknown or incomplete command"));
            assertTrue(out.contains("[Bob] Вас выкидывают с сервера. Причина: spam"));
            // Kicks use a 40-tick animation, shorter than the 70 ticks of a ban.
            game.ticks(39);
            assertNotNull(game.player("Bob"));
            game.ticks(1);
            assertNull(game.player("Bob"));
            // A kick leaves no lasting entry, so Bob can join again right away.
            assertTrue(game.run("join Bob").contains("[Bob] Bob joined the game"));
        }
    }
}
