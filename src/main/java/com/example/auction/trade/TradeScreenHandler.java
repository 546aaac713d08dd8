/*
 * Builds one player's trade container. The first 54 slots are backed by the session's menu
 * inventory for this side, and only the top-left 4x4 of them is usable. These are followed by the
 * 36 player-inventory slots at handler indexes 54–89. Clicks on the other 38 menu slots are
 * swallowed. Pickup or shift clicks on the ready and cancel slots are forwarded to the session
 * behind a 150 ms cooldown. Shift-clicks move stacks between the 4x4 grid and the player
 * inventory. The handler stays valid only until the session finishes, and closing it reports the
 * player's UUID to `onClosedBy`.
 */
package com.example.auction.trade;

import com.example.auction.screen.ModScreens;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** Контейнер обмена для одной из сторон. */
public class TradeScreenHandler extends class_1703 {

    /**
     * 46 is row 5, column 1, which is outside the 4x4 grid, so this slot is a `LockedSlot` that
     * works only as a button.
     */
    public static final int SLOT_READY = 46;   // кнопка готовности в заблокированной области
    /**
     * 52 is row 5, column 7, which is also a locked slot.
     */
    public static final int SLOT_CANCEL = 52;  // кнопка отмены в заблокированной области
    private static final long CLICK_COOLDOWN_MS = 150L;

    private final TradeSession session;
    private final boolean sideA;
    private final class_1277 menu;
    /**
     * A single timestamp is shared by both buttons, so a ready click also delays a cancel click
     * that follows within 150 ms.
     */
    private long lastClick = 0;

    public TradeScreenHandler(int syncId, class_1661 playerInventory, TradeSession session, boolean sideA) {
        super(ModScreens.pick(ModScreens.TRADE), syncId);
        this.session = session;
        this.sideA = sideA;
        // Slot indexes 0–53 created below map directly onto this side's menu inventory.
        this.menu = session.menu(sideA);

        // Первые 54 слота — меню обмена 6x9; свои ячейки — только сетка 4x4
        method_17359(menu, 54);
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 9; col++) {
                // Index is `col + row * 9`. For example, row 2, column 3 gives index 21, drawn at
                // x 62, y 54.
                int index = col + row * 9;
                int x = 8 + col * 18;
                int y = 18 + row * 18;
                if (isMyCell(index))  method_7621(new net.minecraft.class_1735(menu, index, x, y));
                else                  method_7621(new LockedSlot(menu, index, x, y));
            }
        }

        // Инвентарь игрока (сетка 3x9 + хотбар)
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                method_7621(new net.minecraft.class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 139 + row * 18));
        // Hotbar slots 0–8 are added last, so handler indexes 81–89 are the hotbar and 54–80 are
        // the main inventory.
        for (int col = 0; col < 9; col++)
            method_7621(new net.minecraft.class_1735(playerInventory, col, 8 + col * 18, 197));
    }

    /** Слоты своей половинки: сетка 4x4 в левом верхнем углу. */
    public static boolean isMyCell(int index) {
        // For example, 30 is row 3, column 3, which is the player's own cell. 31 is row 3, column
        // 4, which is locked.
        return index >= 0 && index < 54 && (index / 9) < 4 && (index % 9) < 4;
    }

    /** Заблокированный слот: нельзя ни положить, ни забрать предмет. */
    private static final class LockedSlot extends net.minecraft.class_1735 {
        LockedSlot(net.minecraft.class_1263 inv, int index, int x, int y) { super(inv, index, x, y); }
        @Override public boolean method_7680(class_1799 stack) { return false; }
        /**
         * Rejecting both insertion and removal means the locked slots only display items and act
         * as buttons.
         */
        @Override public boolean method_7674(net.minecraft.class_1657 player) { return false; }
    }

    // ===== Обработка кликов =====

    @Override
    public void method_7593(int slotIndex, int button, net.minecraft.class_1713 actionType, net.minecraft.class_1657 player) {
        // Clicks from anything other than a server-side player are ignored, as are all clicks once
        // the session has finished.
        if (!(player instanceof class_3222 sp)) return;
        if (session.isFinished()) return;

        // Negative indexes and indexes of 54 or more skip the locked-area handling and go to
        // normal container logic.
        boolean isLockedArea = slotIndex >= 0 && slotIndex < 54 && !isMyCell(slotIndex);

        if (isLockedArea) {
            // Only these two click types can trigger buttons. Other actions on locked slots do
            // nothing except the resync below.
            if (actionType == net.minecraft.class_1713.field_7790 || actionType == net.minecraft.class_1713.field_7794) {
                long now = System.currentTimeMillis();
                if (now - lastClick >= CLICK_COOLDOWN_MS) {
                    lastClick = now;
                    if (slotIndex == SLOT_READY) {
                        session.toggleReady(sideA);
                    } else if (slotIndex == SLOT_CANCEL) {
                        session.cancel("§cИгрок " + sp.method_5477().getString() + " отменил обмен.");
                    }
                }
            }
            if (sp.field_7512 == this) this.method_7623();
            return;
        }

        // Любые действия со своими ячейками / инвентарём
        super.method_7593(slotIndex, button, actionType, player);
    }

    @Override
    public class_1799 method_7601(net.minecraft.class_1657 player, int invSlot) {
        net.minecraft.class_1735 slot = this.field_7761.get(invSlot);
        // A missing or empty slot returns the empty stack, meaning nothing was moved.
        if (slot == null || !slot.method_7681()) return class_1799.field_8037;
        class_1799 stack = slot.method_7677();
        class_1799 original = stack.method_7972();

        if (invSlot < 54) {
            // Shift-clicking a locked menu slot moves nothing.
            if (!isMyCell(invSlot)) return class_1799.field_8037;
            // shift-клик из своей ячейки в инвентарь
            if (!this.method_7616(stack, 54, 90, true)) return class_1799.field_8037;
        } else {
            // shift-клик из инвентаря в сетку 4x4 своих ячеек
            if (!insertIntoMyCells(stack)) return class_1799.field_8037;
        }
        // An emptied source slot is cleared. Otherwise it is marked changed so the reduced count
        // is kept.
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        return original;
    }

    /** Вставка в 4x4 половинку: сначала в совпадающие стаки, потом в пустые. */
    private boolean insertIntoMyCells(class_1799 stack) {
        // Works in two passes. The first tops up matching stacks, and the second puts the
        // remainder into empty cells. For example, 40 items onto a cell holding 50 of a maximum 64
        // moves 14, and the remaining 26 go to an empty cell.
        int before = stack.method_7947();
        for (int row = 0; row < 4 && !stack.method_7960(); row++) {
            for (int col = 0; col < 4 && !stack.method_7960(); col++) {
                // `row * 9 + col` turns grid coordinates into menu slot indexes 0–3, 9–12, 18–21
                // and 27–30.
                net.minecraft.class_1735 s = this.field_7761.get(row * 9 + col);
                class_1799 target = s.method_7677();
                if (!target.method_7960() && net.minecraft.class_1799.method_31577(target, stack)
                        && target.method_7947() < target.method_7914()) {
                    int move = Math.min(stack.method_7947(), target.method_7914() - target.method_7947());
                    target.method_7933(move);
                    stack.method_7934(move);
                    s.method_7668();
                }
            }
        }
        for (int row = 0; row < 4 && !stack.method_7960(); row++) {
            for (int col = 0; col < 4 && !stack.method_7960(); col++) {
                net.minecraft.class_1735 s = this.field_7761.get(row * 9 + col);
                if (!s.method_7681()) s.method_53512(stack.method_51164());
            }
        }
        // Reports success if any items moved, even a partial amount.
        return stack.method_7947() < before;
    }

    @Override
    public boolean method_7597(net.minecraft.class_1657 player) {
        // The screen stays valid only while the session is unfinished.
        return !session.isFinished();
    }

    @Override
    public void method_7595(net.minecraft.class_1657 player) {
        // The base close handling runs first. The session is then told which player closed their
        // screen.
        super.method_7595(player);
        session.onClosedBy(player.method_5667());
    }
}
