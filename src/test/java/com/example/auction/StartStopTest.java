/*
 * Checks what a Game start sets up and what survives a stop and restart in the same directory. The
 * first test looks at the config file, the role teams, the scoreboard objective and the wrapped
 * command tree. The second changes nearly every store of the mod, waits for the tick-driven
 * autosave, stops the server, then starts a second Game on the same directory and reads each store
 * back through its static manager.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.Bank;
import com.example.auction.data.FlyManager;
import com.example.auction.data.HomeManager;
import com.example.auction.data.Moderation;
import com.example.auction.data.Roles;
import com.example.auction.data.ShopManager;
import com.example.auction.data.SpawnManager;
import com.example.auction.data.Vanish;
import com.example.auction.data.WarpManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.class_1802;
import net.minecraft.class_2902;
import net.minecraft.class_8646;

/** Jobs 1 and 2: what the start sets up, and what a stop saves and a restart reads back. */
class StartStopTest {
    @TempDir
    Path dir;

    @Test
    void startWritesTheConfigLoadsAndSetsUpTeamsTabAndCommandWrapping() throws Exception {
        try (Game game = new Game(dir)) {
            Path config = dir.resolve("config/auctionmod.properties");
            // The first start writes the default config when none exists.
            assertTrue(Files.readString(config).contains("resourcepack=true"));
            // A team for the default admin role is created at start, named by the same priority
            // and id pattern the role commands use.
            assertNotNull(game.server().method_3845().method_1153("ch_01_admin"), "teams are synced from the roles");
            assertNotNull(game.server().method_3845().method_1189(class_8646.field_45156), "the ping objective is in the list slot");
            // The wrapped root requirement lets a role's node unlock an op-only host command.
            game.run("join Alice", "console /role create giver", "console /role perm giver add give", "console /role set Alice giver");
            // /give normally needs op; Alice is not op here, so only her role's give node can let
            // it through.
            assertTrue(game.run("Alice /give Alice minecraft:stone 3").contains("Gave 3 [Stone] to Alice"));
        }
    }

    @Test
    void autosaveThenStopSaveAndRestartReadEverythingBack() throws Exception {
        // These two values are taken in the first run and compared after the restart.
        long shopStock;
        double pressure;
        try (Game game = new Game(dir)) {
            // The heightmap's top Y at 20,20, so ground - 1 is the surface block itself.
            int ground = game.server().method_30002().method_8624(class_2902.class_2903.field_13203, 20, 20);
            // Makes changes for every store: a listing, a balance, a home, a warp, the spawn, a
            // role, a mute and fly. Alice also takes item 7 from the admin menu and uses it on the
            // surface block at 20,20, which places the core block the restart check looks for.
            game.run("join Alice", "join Bob", "op Alice",
                    "console /give Bob minecraft:diamond 4", "Bob /ah sell 30",
                    "Alice /auction balance Bob 777", "Bob /sethome base", "Alice /setwarp plaza",
                    "Alice /spawn set", "Alice /role create helper", "Alice /role set Bob helper",
                    "Alice /mute Bob 1h", "Alice /fly Bob",
                    "Alice /admin", "Alice click 7", "Alice close", "Alice hold 0", "Alice useon 20 " + (ground - 1) + " 20");
            // Buying 64 iron through Bank raises its price pressure, which must be kept across the
            // restart.
            Bank.buy(game.player("Bob"), class_1802.field_8620, 64, true);
            pressure = Bank.pressure(class_1802.field_8620);
            assertTrue(pressure >= 5);
            shopStock = ShopManager.offers().get(0).stock();
            // Selling one unit lowers the first shop offer's stock by one.
            ShopManager.markSold(0);
            // The autosave runs after 1200 ticks when something changed; since it is the first
            // save, there is no older file to keep as .bak.
            game.ticks(1200);
            assertTrue(Files.exists(dir.resolve("auctionmod.dat")), "autosave after 1200 ticks with changes");
            assertFalse(Files.exists(dir.resolve("auctionmod.dat.bak")));
            // Vanish is turned on just before the stop, so only the stop's save can hold it.
            game.run("Alice /vanish", "stop");
        }
        // Saving again moves the autosave file to .bak before writing the new one.
        assertTrue(Files.exists(dir.resolve("auctionmod.dat.bak")), "the stop's save keeps the autosave as .bak");
        try (Game game = new Game(dir)) {
            assertEquals(4, AuctionManager.getPlayerListings(Game.id("Bob")).get(0).getItemStack().method_7947());
            // Bob's balance was set to 777 and then his iron purchase was charged, so it must be
            // below 777 but above 0.
            assertTrue(AuctionManager.getBalance(Game.id("Bob")) < 777 && AuctionManager.getBalance(Game.id("Bob")) > 0);
            assertEquals("base", HomeManager.getHomes(Game.id("Bob")).get(0).name());
            assertNotNull(WarpManager.find("plaza"));
            assertTrue(SpawnManager.hasCustomSpawn());
            assertEquals("helper", Roles.roleOf(Game.id("Bob")).id);
            assertNotNull(Moderation.getMute(Game.id("Bob")));
            assertTrue(Vanish.is(Game.id("Alice")));
            assertTrue(FlyManager.isOn(Game.id("Bob")));
            // The pressure is compared with a tolerance of 0.01 because it is a double.
            assertEquals(pressure, Bank.pressure(class_1802.field_8620), 0.01);
            // The markSold call before the stop must be kept, not reset to full stock.
            assertEquals(shopStock - 1, ShopManager.offers().get(0).stock());
            // The core zone is back: Bob, standing next to the saved core block, can run no command.
            game.run("join Bob", "console /tp Bob 20 70 22");
            // /ah is a command that normally works, so the refusal here comes from the core zone.
            assertTrue(game.run("Bob /ah").contains("Unknown or incomplete command"));
        }
    }
}
