/*
 * Shows a fixed single-page menu with three teleport choices and a close button. Slots 0 and 1 go
 * through go, which checks for a running animation and a supported world. It then picks a centre
 * point and asks RtpManager for a position within the mode's min-max range before passing it to
 * Animations.rtpTeleport. Slot 2 passes the player to Animations.spawnTeleport. rebuild pins
 * maxPages and page to 1, so there is never a second page.
 */
package com.example.auction.screen;

import com.example.auction.data.RtpManager;
import com.example.auction.data.SpawnManager;
import com.example.auction.fx.Animations;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/** Teleport-to-zone menu: nearby / far away / back to spawn. */
public class RtpMenuHandler extends ButtonMenuHandler {

    private RtpMenuHandler(int syncId, class_1661 inv, class_1277 menu) {
        super(ModScreens.RTP, syncId, inv, menu, 1);
    }

    public static void open(class_3222 player) {
        show(player,
                Ui.guiTitle("Случайная телепортация", ""),
                (id, inv, menu) -> new RtpMenuHandler(id, inv, menu));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        // With a single page, reopening just redraws this handler instead of building a new one.
        rebuild(player);
    }

    @Override
    public void rebuild(class_3222 player) {
        // Pinned to one page before drawing, whatever page was passed to the constructor or set by
        // navigation.
        maxPages = 1;
        page = 1;
        clearMenu();
        // The ranges shown come straight from the mode constants; a min of 100 and a max of 500
        // would read 100-500.
        menu.method_5447(0, Ui.icon(Ui.Icon.DICE, "Телепорт недалеко",
                "§7От вас на " + RtpManager.Mode.NEAR.min + "-" + RtpManager.Mode.NEAR.max + " блоков"));
        menu.method_5447(1, Ui.icon(Ui.Icon.PORTAL, "Телепорт далеко",
                "§7От спавна на " + RtpManager.Mode.FAR.min + "-" + RtpManager.Mode.FAR.max + " блоков"));
        menu.method_5447(2, Ui.icon(Ui.Icon.FLAG, "Телепорт на спавн",
                "§7Вернуться на спавн сервера"));
        footer("Закрыть");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // These slot numbers must match the icons placed in rebuild; any other slot is ignored.
        switch (slot) {
            case 0 -> go(player, RtpManager.Mode.NEAR);
            case 1 -> go(player, RtpManager.Mode.FAR);
            case 2 -> {
                player.method_7346();
                Animations.spawnTeleport(player);
            }
            case B_BACK -> player.method_7346();
            default -> {
            }
        }
    }

    /** Closes the menu and starts the animated RTP teleport. */
    private void go(class_3222 player, RtpManager.Mode mode) {
        player.method_7346();
        // A running animation for this UUID aborts the request, so two teleports can't overlap.
        // This message is sent with true, unlike the other failures.
        if (Animations.isBusy(player.method_5667())) {
            player.method_7353(class_2561.method_43470("§cПодождите - анимация ещё идёт!"), true);
            return;
        }
        class_3218 world = player.method_51469();
        // An unsupported world stops here, before any position search.
        if (!RtpManager.supported(world)) {
            player.method_7353(class_2561.method_43470("§cСлучайная телепортация работает только в Верхнем мире."), false);
            return;
        }
        // NEAR searches around the player's current x and z. FAR replaces the centre with the
        // resolved spawn, so its range is measured from spawn. With a null server, FAR keeps the
        // player's own position.
        double cx = player.method_23317();
        double cz = player.method_23321();
        if (mode == RtpManager.Mode.FAR && player.method_5682() != null) {
            SpawnManager.Spawn spawn = SpawnManager.resolve(player.method_5682());
            cx = spawn.x();
            cz = spawn.z();
        }
        // A null result means no position was found; the player has to retry from the menu.
        class_2338 pos = RtpManager.find(world, cx, cz, mode.min, mode.max);
        if (pos == null) {
            player.method_7353(class_2561.method_43470("§cНе удалось найти безопасное место. Попробуйте ещё раз."), false);
            return;
        }
        // The lower-cased mode title is appended to the destination label.
        Animations.rtpTeleport(player, world, pos, "случайная точка (" + mode.title.toLowerCase() + ")");
    }
}
