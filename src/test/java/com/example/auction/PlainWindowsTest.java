/*
 * Writes a config holding resourcepack=false before starting the Game, then checks that the
 * auction and admin menus open as the standard 9x6 chest container and that clicking the fly
 * toggle in such a window still turns fly on.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.FlyManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 34: with resourcepack=false in the config, menus open as plain 9x6 chest windows and still work. */
class PlainWindowsTest {
    @TempDir
    Path dir;

    @Test
    void resourcepackFalseOpensPlainChestWindowsThatStillAct() throws Exception {
        Path config = dir.resolve("config/auctionmod.properties");
        Files.createDirectories(config.getParent());
        // The file must exist before Game starts so the start reads it instead of writing its
        // default, which holds resourcepack=true.
        Files.writeString(config, "resourcepack=false\n");
        try (Game game = new Game(dir)) {
            // Starting leaves an existing config byte for byte as it was.
            assertEquals("resourcepack=false\n", Files.readString(config), "an existing config is kept");
            assertTrue(game.run("join Alice", "op Alice", "Alice /ah", "Alice screen").contains("menu minecraft:generic_9x6: Аукцион"));
            String out = game.run("Alice /admin", "Alice screen");
            assertTrue(out.contains("menu minecraft:generic_9x6: Админ-панель") && out.contains("slot 2: Полёт: ВЫКЛ"), out);
            // Slot 2 keeps its action in the plain window: the click turns fly on and the redrawn
            // screen shows the new state.
            assertTrue(game.run("Alice click 2", "Alice screen").contains("slot 2: Полёт: ВКЛ"));
            assertTrue(FlyManager.isOn(Game.id("Alice")));
        }
    }
}
