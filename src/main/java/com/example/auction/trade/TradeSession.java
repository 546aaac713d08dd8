/*
 * Runs one two-player trade with two 54-slot menus. Each player's 4x4 offer sits in columns 0-3 of
 * rows 0-3, and a copy of the partner's offer is written into columns 5-8. Any edit to a menu goes
 * through onOfferChanged, which mirrors the grid into the other menu, clears both ready flags and
 * redraws the frame. toggleReady calls finish once both flags are set. finish and cancel both set
 * finished, unregister from TradeManager and wipe the menus, so later callbacks return early; the
 * handler fields are filled only when openFor's factory runs.
 */
package com.example.auction.trade;

import com.example.auction.data.AuctionManager;
import com.example.auction.fx.Animations;
import com.example.auction.screen.Ui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;
import net.minecraft.server.MinecraftServer;

/**
 * A running trade between two players.
 *
 * Each player has their own chest: their offer lives on the left and a mirror
 * of the partner's offer on the right. The items are exchanged once BOTH
 * parties confirm; changing an offer drops both confirmations.
 */
public final class TradeSession {

    private final MinecraftServer server;
    private final UUID idA;
    private final UUID idB;
    private final String nameA;
    private final String nameB;

    /**
     * Six rows of nine: the offer cell is row*9+col for col 0-3 and its mirror is row*9+5+col;
     * column 4 and rows 4-5 form the frame.
     */
    private final class_1277 menuA = new class_1277(54);
    private final class_1277 menuB = new class_1277(54);
    private final long created = System.currentTimeMillis();

    private boolean readyA;
    private boolean readyB;
    private boolean finished;
    /**
     * Re-entrancy guard. Writes the session makes into a menu fire that menu's listener, and
     * without this flag they would count as an offer change, be mirrored back and reset the ready
     * flags.
     */
    private boolean syncing;

    /**
     * Set by openFor's factory and compared with each player's field_7512 in isHealthy and cancel;
     * both are null until open has run.
     */
    TradeScreenHandler handlerA;
    TradeScreenHandler handlerB;

    TradeSession(MinecraftServer server, class_3222 playerA, class_3222 playerB) {
        this.server = server;
        this.idA = playerA.method_5667();
        this.idB = playerB.method_5667();
        this.nameA = playerA.method_5477().getString();
        this.nameB = playerB.method_5477().getString();
        // Listeners are attached before refresh, which draws the first frame with syncing set so
        // these writes are ignored.
        menuA.method_5489(inv -> onOfferChanged(true));
        menuB.method_5489(inv -> onOfferChanged(false));
        refresh();
    }

    public boolean isFinished() {
        return finished;
    }

    boolean involves(UUID id) {
        return idA.equals(id) || idB.equals(id);
    }

    UUID idA() {
        return idA;
    }

    UUID idB() {
        return idB;
    }

    long createdAt() {
        return created;
    }

    class_1277 menu(boolean sideA) {
        return sideA ? menuA : menuB;
    }

    private class_3222 player(UUID id) {
        return server.method_3760().method_14602(id);
    }

    /**
     * False if either player is not found by UUID, if a handler has not been created yet, or if a
     * player's field_7512 is no longer this session's handler.
     */
    boolean isHealthy() {
        class_3222 a = player(idA);
        class_3222 b = player(idB);
        return a != null && b != null && handlerA != null && handlerB != null
                && a.field_7512 == handlerA && b.field_7512 == handlerB;
    }

    // --- screens -----------------------------------------------------------

    void open(class_3222 playerA, class_3222 playerB) {
        openFor(playerA, true, nameB);
        openFor(playerB, false, nameA);
    }

    private void openFor(class_3222 player, boolean sideA, String partner) {
        // The factory runs when the screen is created, so the matching handler field is filled
        // only at that point.
        player.method_17355(new class_747((syncId, inv, p) -> {
            TradeScreenHandler handler = new TradeScreenHandler(syncId, inv, this, sideA);
            if (sideA) {
                handlerA = handler;
            } else {
                handlerB = handler;
            }
            return handler;
        }, Ui.guiTitle("Обмен с " + partner, "")));
    }

    // --- offers ------------------------------------------------------------

    private void onOfferChanged(boolean fromA) {
        // The syncing check stops recursion, because writing into dst fires dst's own listener;
        // the finished check stops mirroring while the menus are being wiped.
        if (syncing || finished) {
            return;
        }
        syncing = true;
        try {
            // mirror my offer (left 4x4) into the partner's view (right 4x4)
            class_1277 src = menu(fromA);
            class_1277 dst = menu(!fromA);
            for (int row = 0; row < 4; row++) {
                for (int col = 0; col < 4; col++) {
                    // The grid is mirrored with a shift of five columns; for example, source slot
                    // 10 (row 1, col 1) goes to 1*9+5+1 = 15. Each copy is made with method_7972,
                    // so the two menus never share a stack.
                    dst.method_5447(row * 9 + 5 + col,
                            src.method_5438(row * 9 + col).method_7972());
                }
            }
            // any change invalidates both ready votes
            readyA = false;
            readyB = false;
            decorate(true);
            decorate(false);
        } finally {
            syncing = false;
        }
    }

    private void refresh() {
        // Restores the previous value instead of clearing it, so a call made while a sync is
        // already running does not end that guard early.
        boolean was = syncing;
        syncing = true;
        try {
            decorate(true);
            decorate(false);
        } finally {
            syncing = was;
        }
    }

    /** Lays out the chest for one side: divider, status icons and buttons. */
    private void decorate(boolean sideA) {
        class_1277 menu = menu(sideA);
        boolean myReady = sideA ? readyA : readyB;
        boolean theirReady = sideA ? readyB : readyA;
        String partner = sideA ? nameB : nameA;

        // clear the frame around the offers
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                if (row >= 4 || col == 4) {
                    menu.method_5447(row * 9 + col, class_1799.field_8037);
                }
            }
        }

        // Slot 37 (row 4, col 1) shows this player's own status under the offer, and slot 43 (row
        // 4, col 7) shows the partner's status under the mirror.
        menu.method_5447(37, myReady
                ? Ui.icon(Ui.Icon.CONFIRM,
                        "§a✔ Вы подтвердили обмен", "§7Ждём игрока §e" + partner)
                : Ui.icon(Ui.Icon.CANCEL,
                        "§c✖ Вы ещё не подтвердили", "§7Ваши предметы - слева"));
        menu.method_5447(43, theirReady
                ? Ui.icon(Ui.Icon.CONFIRM, "§a✔ " + partner + " подтвердил обмен")
                : Ui.icon(Ui.Icon.CANCEL, "§c✖ " + partner + " ещё не подтвердил",
                        "§7Его предметы - справа"));
        // The ready button switches between a withdraw action and a glowing confirm action,
        // depending on this side's own flag.
        menu.method_5447(TradeScreenHandler.SLOT_READY, myReady
                ? Ui.button(class_1802.field_8557, "§e► Отменить подтверждение",
                        "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§7Нажмите, чтобы изменить предложение")
                : Ui.glow(Ui.icon(Ui.Icon.TRADE, "§a► Подтвердить обмен",
                        "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§7Проверьте предметы справа!",
                        "§7Любое изменение сбросит подтверждения")));
        menu.method_5447(49, Ui.button(class_1802.field_8407,
                "§f◆ Обмен с §e" + partner, "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§7Слева - ваши предметы (кладите из инвентаря)",
                "§7Справа - предметы игрока",
                "§7Обмен пройдёт, когда подтвердят оба"));
        menu.method_5447(TradeScreenHandler.SLOT_CANCEL, Ui.icon(Ui.Icon.CANCEL, "§c✖ Отменить обмен",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§7Все предметы вернутся владельцам"));
    }

    /**
     * Toggling is the only way a flag becomes true; finish may clear both flags again through
     * unready.
     */
    void toggleReady(boolean sideA) {
        if (finished) {
            return;
        }
        if (sideA) {
            readyA = !readyA;
        } else {
            readyB = !readyB;
        }
        refresh();
        if (readyA && readyB) {
            finish();
        }
    }

    // --- completion --------------------------------------------------------

    /** The items of one side's 4x4 offer area. */
    private List<class_1799> offer(boolean sideA) {
        // Copies are returned because finish and cancel clear the menus right after collecting,
        // and only these copies are handed out.
        class_1277 menu = menu(sideA);
        List<class_1799> result = new ArrayList<>();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                class_1799 stack = menu.method_5438(row * 9 + col);
                if (!stack.method_7960()) {
                    result.add(stack.method_7972());
                }
            }
        }
        return result;
    }

    /**
     * Rejects the attempt without ending the session: both votes are cleared, the frame is redrawn
     * and each player who is online gets the message.
     */
    private void unready(String message) {
        readyA = false;
        readyB = false;
        refresh();
        class_3222 a = player(idA);
        class_3222 b = player(idB);
        if (a != null) {
            a.method_7353(class_2561.method_43470(message), false);
        }
        if (b != null) {
            b.method_7353(class_2561.method_43470(message), false);
        }
    }

    private void finish() {
        class_3222 a = player(idA);
        class_3222 b = player(idB);
        // If either player is offline, the trade is cancelled rather than completed.
        if (a == null || b == null) {
            cancel("§cОбмен отменён: игрок недоступен.");
            return;
        }
        List<class_1799> offerA = offer(true);
        List<class_1799> offerB = offer(false);

        // The trade is refused only when both offers are empty, so a trade where only one side
        // offers items still goes through.
        if (offerA.isEmpty() && offerB.isEmpty()) {
            unready("§cОбмен пуст - положите хотя бы один предмет.");
            return;
        }
        // Both capacity checks run before anything is moved, so a failure leaves both offers in
        // their menus.
        if (!canFit(b, offerA)) {
            unready("§cУ игрока " + nameB + " недостаточно места в инвентаре!");
            return;
        }
        if (!canFit(a, offerB)) {
            unready("§cУ игрока " + nameA + " недостаточно места в инвентаре!");
            return;
        }

        // finished is set and the session is unregistered before the menus are wiped; the wipe
        // runs with syncing set, so the listeners stay quiet.
        finished = true;
        TradeManager.unregister(this);
        syncing = true;
        for (int i = 0; i < 54; i++) {
            menuA.method_5447(i, class_1799.field_8037);
            menuB.method_5447(i, class_1799.field_8037);
        }
        syncing = false;
        // Each offer goes to the other player: A's items to b and B's items to a.
        for (class_1799 stack : offerA) {
            AuctionManager.giveOrDrop(b, stack);
        }
        for (class_1799 stack : offerB) {
            AuctionManager.giveOrDrop(a, stack);
        }
        Animations.tradeSuccess(a, b);
        a.method_7353(class_2561.method_43470("§aОбмен с " + nameB + " завершён!"), false);
        b.method_7353(class_2561.method_43470("§aОбмен с " + nameA + " завершён!"), false);
        // Screens are closed last; onClosedBy then sees finished and sends no cancel message.
        a.method_7346();
        b.method_7346();
    }

    // --- cancellation ------------------------------------------------------

    void cancel(String message) {
        // A session is cancelled or finished at most once, so repeated calls, such as one from
        // onClosedBy after finish, do nothing.
        if (finished) {
            return;
        }
        finished = true;
        TradeManager.unregister(this);
        class_3222 a = player(idA);
        class_3222 b = player(idB);
        syncing = true;
        for (boolean sideA : new boolean[]{true, false}) {
            class_3222 owner = sideA ? a : b;
            // Each side's offer goes back to its own owner, if that owner is online.
            for (class_1799 stack : offer(sideA)) {
                if (owner != null) {
                    AuctionManager.giveOrDrop(owner, stack);
                }
            }
        }
        for (int i = 0; i < 54; i++) {
            menuA.method_5447(i, class_1799.field_8037);
            menuB.method_5447(i, class_1799.field_8037);
        }
        syncing = false;

        for (class_3222 player : new class_3222[]{a, b}) {
            if (player != null) {
                player.method_7353(class_2561.method_43470(message), false);
                Animations.tradeCancelled(player);
                // A screen is closed only if it is still one of this session's handlers, so a
                // player already on another screen keeps it.
                if (player.field_7512 == handlerA || player.field_7512 == handlerB) {
                    player.method_7346();
                }
            }
        }
    }

    /** Called when one participant closed their trade screen. */
    void onClosedBy(UUID closer) {
        if (finished) {
            return;
        }
        // Any UUID other than idA is reported with B's name.
        String name = idA.equals(closer) ? nameA : nameB;
        cancel("§cИгрок " + name + " закрыл окно. Обмен отменён.");
    }

    /**
     * Simulates the transfer on copies of inventory slots 0-35, without touching the real
     * inventory. Each incoming stack first tops up matching stacks, and the remainder then takes
     * the first empty slot. For example, 20 items against a matching stack of 60 with a limit of
     * 64 move 4, and the other 16 need an empty slot or the method returns false. Placements are
     * kept in the slot list, so later items see the slots used by earlier ones.
     */
    private static boolean canFit(class_3222 player, List<class_1799> incoming) {
        List<class_1799> slots = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            slots.add(player.method_31548().method_5438(i).method_7972());
        }
        for (class_1799 wanted : incoming) {
            int left = wanted.method_7947();
            for (class_1799 s : slots) {
                if (left <= 0) {
                    break;
                }
                // Empty slots are skipped in the first pass, so partial stacks are filled before a
                // new slot is taken.
                if (s.method_7960()) {
                    continue;
                }
                if (class_1799.method_31577(s, wanted) && s.method_7947() < s.method_7914()) {
                    int move = Math.min(left, s.method_7914() - s.method_7947());
                    s.method_7933(move);
                    left -= move;
                }
            }
            if (left > 0) {
                boolean placed = false;
                for (int i = 0; i < slots.size(); i++) {
                    if (slots.get(i).method_7960()) {
                        slots.set(i, wanted.method_46651(left));
                        placed = true;
                        break;
                    }
                }
                if (!placed) {
                    return false;
                }
            }
        }
        return true;
    }
}
