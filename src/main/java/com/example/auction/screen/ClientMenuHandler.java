/*
 * Client-side container that builds the same 54-slot grid as the server menu, plus the player's 36
 * inventory slots, at positions taken from a MenuLayout. Each grid slot is a MenuSlot that allows
 * putting in and taking out only when the layout marks it editable. Clicks reach the normal
 * handling only in the TRADE layout, and there only for editable grid slots, player slots or
 * negative indexes. Shift-transfer always returns an empty stack, so quick-moving never moves
 * anything.
 */
package com.example.auction.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3917;

/**
 * Клиентский обработчик работает по тому же макету, что и серверный, но принимает
 * только редактируемые слоты, поэтому кнопки аукциона не могут быть переставлены
 * или изъяты клиентом.
 */
public class ClientMenuHandler extends class_1703 {
    private final MenuLayout layout;

    public ClientMenuHandler(class_3917<?> type, int syncId, class_1661 playerInventory, MenuLayout layout) {
        super(type, syncId);
        this.layout = layout;
        // A private 54-slot inventory backs the grid on this side.
        class_1277 inventory = new class_1277(54);
        for (int i = 0; i < 54; i++) {
            // container returns the x and y position of grid slot i.
            int[] p = layout.container(i);
            method_7621(new MenuSlot(inventory, i, p[0], p[1], layout.editable(i)));
        }
        // Player slots are added after the 54 grid slots, so they take indexes 54–89; the
        // slotIndex >= 54 check in method_7593 relies on this order.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) {
            int[] p = layout.inventory(row, col);
            // Main inventory indexes start at 9, so row 1, column 2 maps to 2 + 9 + 9 = 20; the
            // hotbar below uses 0–8.
            method_7621(new class_1735(playerInventory, col + row * 9 + 9, p[0], p[1]));
        }
        for (int col = 0; col < 9; col++) {
            int[] p = layout.hotbar(col);
            method_7621(new class_1735(playerInventory, col, p[0], p[1]));
        }
    }

    public MenuLayout getLayout() { return layout; }

    private static final class MenuSlot extends class_1735 {
        private final boolean editable;

        MenuSlot(class_1263 inventory, int index, int x, int y, boolean editable) {
            super(inventory, index, x, y);
            this.editable = editable;
        }

        /**
         * Both checks return the editable flag, so fixed buttons can be neither filled nor taken.
         */
        @Override public boolean method_7680(class_1799 stack) { return editable; }
        @Override public boolean method_7674(class_1657 player) { return editable; }
    }

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        // Ванильная логика клика работает только в макете TRADE и только на редактируемых
        // ячейках, в инвентаре игрока или вне окна.
        if (layout == MenuLayout.TRADE && (slotIndex >= 54 || layout.editable(slotIndex) || slotIndex < 0)) {
            super.method_7593(slotIndex, button, actionType, player);
        }
    }

    /**
     * Shift-click transfer always yields an empty stack, so nothing moves.
     */
    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    /**
     * Always reports the container as usable.
     */
    @Override public boolean method_7597(class_1657 player) { return true; }
}
