/*
 * Checks the client-side output through the Game's text commands: the tab list header and footer,
 * the balance HUD, drawn menu screens, mouse clicks, and merchant renderers. Drawn screens print
 * "texture at", "item at" and "text at" lines. The helpers at and corner turn MenuLayout button
 * positions into window coordinates, and after pulls values from the printed text. A server tick
 * hook from the static block sleeps 80 ms per tick while slowTicks is set, which gives the TPS
 * test a slow measured tick time.
 */
package com.example.auction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.auction.content.MerchantEntity;
import com.example.auction.content.ModContent;
import com.example.auction.data.AuctionManager;
import com.example.auction.data.FlyManager;
import com.example.auction.screen.MenuLayout;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1299;
import net.minecraft.class_1921;
import net.minecraft.class_2902;
import net.minecraft.class_5617;

/** Jobs 30 to 33: the tab list with TPS/MSPT, the balance HUD, the client menu screens and the client content. */
class ClientTest {
    /**
     * This flag is written on the test thread and read in the server tick hook, which is why it is
     * volatile.
     */
    private static volatile boolean slowTicks;

    static {
        // The hook is registered once, when the class loads, and does nothing while slowTicks is
        // false.
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            if (slowTicks) {
                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    // This restores the interrupt flag that catching the exception cleared.
                    Thread.currentThread().interrupt();
                }
            }
        });
    }

    @TempDir
    Path dir;

    /** The value of the first line after {@code marker}, from its last occurrence. */
    private static String after(String out, String marker) {
        int i = out.lastIndexOf(marker);
        assertTrue(i >= 0, "no '" + marker + "' in:\n" + out);
        int end = out.indexOf('\n', i + marker.length());
        // This reads from the marker to the end of the line, or to the end of the text if no
        // newline follows. For example, "[Bob] tab list: Alice 0, Bob 0\n" gives "Alice 0, Bob 0".
        return out.substring(i + marker.length(), end < 0 ? out.length() : end).trim();
    }

    /** Screen coordinates inside a button of the layout, as the 427x240 window centres it. */
    private static String at(MenuLayout layout, int slot) {
        MenuLayout.Btn b = layout.buttons().stream().filter(x -> x.slot() == slot).findFirst().orElseThrow();
        // The layout's corner is (427 - width) / 2 with integer division, plus the button offset.
        // The extra 3 pixels land inside the button. For a 176-wide layout the left edge would be
        // 251 / 2 = 125.
        return ((427 - layout.width()) / 2 + b.x() + 3) + " " + ((240 - layout.height()) / 2 + b.y() + 3);
    }

    /** The texture drawn at a button's corner, the way `draw` prints it. */
    private static String corner(MenuLayout layout, int slot) {
        MenuLayout.Btn b = layout.buttons().stream().filter(x -> x.slot() == slot).findFirst().orElseThrow();
        // This is the same centring as `at`, without the 3-pixel inset, because the widget texture
        // is drawn at the button's exact corner.
        return "texture at " + ((427 - layout.width()) / 2 + b.x()) + "," + ((240 - layout.height()) / 2 + b.y())
                + ": auctionmod:textures/gui/widgets.png";
    }

    /** The balance the HUD box shows after that many frames. */
    private static String balanceBox(Game game, String name, int frames) {
        String[] lines = new String[frames];
        // One hud command per frame. `after` takes the last occurrence, so the value comes from
        // the final frame.
        Arrays.fill(lines, name + " hud");
        return after(game.run(lines), "crystal.png\n[" + name + "] text at 34,218:");
    }

    @Test
    void tabListShowsHeaderFooterAndPingAndCountsOnlyVisiblePlayersEverySecond() throws Exception {
        try (Game game = new Game(dir)) {
            String out = game.run("join Alice", "join Bob", "op Alice", "Bob tab");
            assertTrue(after(out, "[Bob] tab header:").contains("GOLDENMEADOW"), out);
            String footer = after(out, "[Bob] tab footer:");
            assertTrue(footer.contains("Игроков онлайн: 2/20") && footer.contains("Ваш пинг: 0 мс")
                    && footer.contains("TPS: 20.0"), footer);
            // Both players show a ping of 0.
            assertEquals("Alice 0, Bob 0", after(out, "[Bob] tab list:"));

            // Alice vanishes, and Bob gets a role with the [VIP] prefix for his footer.
            game.run("Alice /vanish", "console /role create vip", "console /role prefix vip [VIP]", "console /role set Bob vip");
            int ticks = 0;
            // This ticks one at a time until Bob's footer drops to one player online, and fails
            // after 20 ticks.
            while (!game.run("Bob tab").contains("онлайн: 1/20")) {
                assertTrue(++ticks <= 20, "the footer is refreshed within 20 ticks");
                game.ticks(1);
            }
            out = game.run("Bob tab", "Alice tab");
            assertTrue(after(out, "[Bob] tab footer:").contains("Ваша роль: [VIP]"), out);
            assertTrue(after(out, "[Alice] tab footer:").contains("Игроков онлайн: 2/20"), "an admin sees the vanished");

            // Just refreshed: the next refresh comes 20 ticks later, not sooner.
            game.run("Alice /vanish");
            // The count was just refreshed, so 19 ticks still show the old count and the 20th tick
            // shows the new one.
            game.ticks(19);
            assertTrue(game.run("Bob tab").contains("онлайн: 1/20"));
            game.ticks(1);
            assertTrue(game.run("Bob tab").contains("онлайн: 2/20"));
        }
    }

    @Test
    void footerTpsFollowsTheMeasuredTickTime() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice");
            // Unslowed ticks give a TPS of 20.0.
            game.ticks(100);
            assertEquals(20.0, tpsAndMspt(game)[0]);
            slowTicks = true;
            try {
                // For these 120 ticks, each server tick sleeps at least 80 ms.
                game.ticks(120);
            } finally {
                // Resetting the flag in finally keeps a failure here from slowing down later
                // tests.
                slowTicks = false;
            }
            double[] shown = tpsAndMspt(game);
            assertTrue(shown[1] >= 79 && shown[1] < 95, "MSPT " + shown[1]);
            // For example, an MSPT of 82.0 gives a TPS of 1000 / 82 ≈ 12.2.
            assertEquals(1000 / shown[1], shown[0], 0.1, "TPS is 1000 / MSPT above 50 ms (both shown rounded)");
        }
    }

    /** TPS and MSPT from Alice's tab footer. */
    private static double[] tpsAndMspt(Game game) {
        String footer = game.run("Alice tab");
        // Both values are printed with one decimal, and MSPT is followed by "мс".
        Matcher m = Pattern.compile("TPS: (\\d+\\.\\d) \\| MSPT: (\\d+\\.\\d) мс").matcher(footer);
        assertTrue(m.find(), footer);
        return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
    }

    @Test
    void hudBalanceBoxFollowsJoinRespawnAndBalanceChanges() throws Exception {
        try (Game game = new Game(dir)) {
            game.run("join Alice");
            // 100 frames let the rolling number settle on 1000, shown as "1 000".
            assertEquals("1 000", balanceBox(game, "Alice", 100));
            // Changed while away: the rejoin sends it, no tick in between.
            game.run("console /ah balance Alice 4321", "leave Alice", "join Alice");
            assertEquals("4 321", balanceBox(game, "Alice", 100));
            // A respawn sends the balance again, so the new value shows without any tick.
            game.run("console /ah balance Alice 777", "Alice respawn");
            assertEquals("777", balanceBox(game, "Alice", 100));
            game.run("console /ah balance Alice 123456");
            game.ticks(1);
            long first = Long.parseLong(balanceBox(game, "Alice", 1).replace(" ", ""));
            // One tick and one frame after the jump, the shown number sits between 777 and 123456.
            assertTrue(first > 777 && first < 123456, "the number rolls: " + first);
            assertEquals("123 456", balanceBox(game, "Alice", 150));
        }
    }

    @Test
    void auctionGridAndBuyWindowDrawTheirButtonsAndMouseClicksBuy() throws Exception {
        try (Game game = new Game(dir)) {
            // Bob lists 5 diamonds at 10 each, and Alice draws the auction grid.
            String out = game.run("join Alice", "join Bob", "console /give Bob minecraft:diamond 5", "Bob /ah sell 10", "Alice /ah", "Alice draw");
            assertTrue(out.contains("texture at 125,9: auctionmod:textures/gui/grid.png"), out);
            assertTrue(out.contains("item at 133,27: minecraft:diamond") && out.contains("Аукцион стр. 1"), out);
            assertTrue(out.contains(corner(MenuLayout.GRID, 50)) && out.contains("missing textures: none"), out);

            // The first grid item is drawn at 133,27, so the mouse at 140,34 lands inside slot 0.
            // Nine ticks later the confirm menu is open.
            out = game.run("Alice mouse 140 34", "Alice screen", "tick 9", "Alice draw");
            assertTrue(out.contains("menu auctionmod:confirm"), out);
            assertTrue(out.contains("Подтверждение покупки") && out.contains("КУПИТЬ") && out.contains("Отмена"), out);
            assertTrue(out.contains(corner(MenuLayout.CONFIRM, 38)) && out.contains("missing textures: none"), out);

            // The two mouse clicks hit slots 23 and 38 of the confirm layout. They buy two
            // diamonds, so Bob gets 1000 + 2 × 10 = 1020.
            game.run("Alice mouse " + at(MenuLayout.CONFIRM, 23), "Alice mouse " + at(MenuLayout.CONFIRM, 38));
            assertTrue(game.run("Alice show").contains("2 minecraft:diamond"));
            assertEquals(1020, AuctionManager.getBalance(Game.id("Bob")));
        }
    }

    @Test
    void buttonListNpcDialogAndTradeDrawTheirTextsAndTakeMouseClicks() throws Exception {
        try (Game game = new Game(dir)) {
            // Alice is op, so /admin opens the admin button list.
            String out = game.run("join Alice", "join Bob", "op Alice", "Alice /admin", "Alice draw");
            assertTrue(out.contains("Админ-панель стр. 1") && out.contains("Полёт: ВЫКЛ"), out);
            assertTrue(out.contains(": Получить командное ядро\n"), "long labels are drawn whole:\n" + out);
            assertTrue(out.contains(corner(MenuLayout.LIST, 2)) && out.contains("missing textures: none"), out);
            // Button 2 of the list switches flight on for Alice.
            game.run("Alice mouse " + at(MenuLayout.LIST, 2));
            assertTrue(FlyManager.isOn(Game.id("Alice")));

            // This gets the surface height at 10,10. useon targets y - 1, the top block, so the
            // spawned NPC stands on the ground.
            int y = game.server().method_30002().method_8624(class_2902.class_2903.field_13203, 10, 10);
            // Button 16 opens the content screen, where clicks 0 and 1 give the banker and
            // shopkeeper items to hotbar slots 0 and 1.
            out = game.run("Alice mouse " + at(MenuLayout.LIST, 16), "Alice click 0", "Alice click 1", "Alice close", "Alice hold 0",
                    "Alice useon 10 " + (y - 1) + " 10");
            // useon prints the new entity's id, which interact uses next.
            Matcher id = Pattern.compile("entity (\\d+)").matcher(out);
            assertTrue(id.find(), out);
            // The dialog's text (the lore of slot 20) types itself out, about 45 characters a second.
            out = game.run("Alice interact " + id.group(1), "Alice draw", "Alice screen");
            // The lore part after " | " holds the full dialog text.
            String text = after(out, "slot 20: ").split(" \\| ")[1];
            // Right after opening, fewer than 20 characters have been typed.
            assertTrue(dialogText(out).length() < 20, out);
            // 40 ticks are two seconds, about 90 characters at that speed, enough to type the
            // whole text.
            out = game.run("tick 40", "Alice draw");
            assertEquals(text, dialogText(out));
            assertTrue(out.contains("texture at 112,55: auctionmod:textures/entity/banker_0.png"), out);
            assertTrue(out.contains("Банкир") && out.contains("Открыть банк") && out.contains("Уйти"), out);
            assertTrue(out.contains(corner(MenuLayout.DIALOG, 0)) && out.contains("missing textures: none"), out);
            // Dialog option 0 opens the bank.
            assertTrue(game.run("Alice mouse " + at(MenuLayout.DIALOG, 0), "Alice screen").contains("menu auctionmod:bank"));

            // The shopkeeper's offers show their price beside their name.
            int y2 = game.server().method_30002().method_8624(class_2902.class_2903.field_13203, 12, 10);
            id = Pattern.compile("entity (\\d+)").matcher(game.run("Alice close", "Alice hold 1", "Alice useon 12 " + (y2 - 1) + " 10"));
            assertTrue(id.find());
            out = game.run("Alice interact " + id.group(1), "tick 9", "Alice click 0", "Alice draw");
            // The name is drawn at x 131, and a price with the same y, checked by the
            // backreference \1, follows on the next printed line.
            assertTrue(Pattern.compile("text at 131,(\\d+): [^\\n]+\\n\\[Alice] text at \\d+,\\1: [\\d ]+ кр\\.\\n").matcher(out).find(), out);

            // Alice asks Bob to trade, and Bob accepts, which opens the trade screen.
            out = game.run("Alice close", "Alice /ah torg Bob", "Bob /ah torg accept Alice", "Alice draw");
            assertTrue(out.contains("texture at 125,9: auctionmod:textures/gui/trade.png") && out.contains("Обмен с Bob"), out);
            assertTrue(out.contains(corner(MenuLayout.TRADE, 46)) && out.contains("missing textures: none"), out);
            game.run("Alice mouse " + at(MenuLayout.TRADE, 46));
            // Button 46 confirms the trade for Alice, and Bob's screen shows it in slot 43.
            assertTrue(game.run("Bob screen").contains("slot 43: ✔ Alice подтвердил обмен"));
        }
    }

    /** The dialog's typed lines (drawn at x 178 above the options), joined. */
    private static String dialogText(String drawn) {
        StringBuilder text = new StringBuilder();
        Matcher m = Pattern.compile("text at 178,(\\d+): (.*)").matcher(drawn);
        while (m.find()) if (Integer.parseInt(m.group(1)) < 129) text.append(' ').append(m.group(2));
        return text.toString().trim();
    }

    @Test
    void merchantSkinsCoreLayerAndHiddenVanillaBars() throws Exception {
        try (Game game = new Game(dir)) {
            int y = game.server().method_30002().method_8624(class_2902.class_2903.field_13203, 10, 10);
            // Button 16 followed by clicks 0 to 3 fills hotbar slots 0 to 3 with the banker,
            // shopkeeper and auctioneer items and the customizer wand.
            game.run("join Alice", "op Alice", "Alice /admin", "Alice click 16",
                    "Alice click 0", "Alice click 1", "Alice click 2", "Alice click 3", "Alice close");
            List<class_1299<MerchantEntity>> types = List.of(ModContent.BANKER, ModContent.SHOPKEEPER, ModContent.AUCTIONEER);
            List<String> textures = new ArrayList<>();
            MerchantEntity banker = null;
            for (int slot = 0; slot < 3; slot++) {
                // The three NPCs are placed 2 blocks apart, at x 10, 12 and 14, on the ground.
                String out = game.run("Alice hold " + slot, "Alice useon " + (10 + 2 * slot) + " " + (y - 1) + " 10");
                Matcher id = Pattern.compile("entity (\\d+)").matcher(out);
                assertTrue(id.find(), out);
                // The printed id is used to look up the entity in Alice's world.
                MerchantEntity npc = (MerchantEntity) game.player("Alice").method_51469().method_8469(Integer.parseInt(id.group(1)));
                if (slot == 0) banker = npc;
                textures.add(texture(types.get(slot), npc));
            }
            assertEquals(List.of("auctionmod:textures/entity/banker_0.png", "auctionmod:textures/entity/shop_0.png",
                    "auctionmod:textures/entity/auctioneer_0.png"), textures);
            // The customizer wand's skin button moves the banker to its next skin.
            game.run("Alice hold 3", "Alice interact " + banker.method_5628(), "Alice click 0", "Alice close");
            assertEquals("auctionmod:textures/entity/banker_1.png", texture(ModContent.BANKER, banker));

            assertSame(class_1921.method_23581(), BlockRenderLayerMap.INSTANCE.get(ModContent.CORE_BLOCK));
            String out = game.run("Alice hud");
            // The HUD shows its own 20 / 20 line and no vanilla bar.
            assertTrue(out.contains("20 / 20"), out);
            assertFalse(out.contains("vanilla"), out);
        }
    }

    /** The texture the client's renderer for that type picks, checked to be on the classpath. */
    private String texture(class_1299<MerchantEntity> type, MerchantEntity npc) {
        String texture = EntityRendererRegistry.get(type).method_32166(new class_5617.class_5618()).method_3931(npc).toString();
        // The namespace prefix is stripped and the path looked up under /assets/auctionmod/. For
        // example, "auctionmod:textures/entity/banker_0.png" becomes
        // "/assets/auctionmod/textures/entity/banker_0.png".
        assertNotNull(getClass().getResource("/assets/auctionmod/" + texture.substring("auctionmod:".length())), texture);
        return texture;
    }
}
