package com.example.auction.screen;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_747;

/**
 * Base of the server-side chest menus: 54 menu slots that hold the buttons, then the player's
 * inventory in the order ClientMenuHandler uses, so both sides agree on slot indices. A click on
 * a menu slot goes to {@link #click}; menu slots give and take nothing, and clicks elsewhere do
 * nothing.
 */
public abstract class MenuHandler extends class_1703 {

    /** Entries on one page of the 45-slot grid. */
    private static final int PER_PAGE = 45;

    protected final class_1277 menu;
    protected int page;
    protected int maxPages = 1;
    private long ignoreUntil = 0;

    /** Builds a handler around the given menu inventory; called by the factories passed to {@link #show}. */
    protected interface Factory {
        MenuHandler create(int syncId, class_1661 inv, class_1277 menu);
    }

    protected MenuHandler(class_3917<?> type, int syncId, class_1661 inv, class_1277 menu, int page) {
        super(ModScreens.pick(type), syncId);
        this.menu = menu;
        this.page = page;
        for (int i = 0; i < 54; i++) method_7621(new MenuSlot(menu, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(inv, col + row * 9 + 9, 8 + col * 18, 140 + row * 18));
        }
        for (int col = 0; col < 9; col++) method_7621(new class_1735(inv, col, 8 + col * 18, 198));
    }

    /** A menu cell: the player can neither put an item in nor take one out. */
    private static final class MenuSlot extends class_1735 {
        MenuSlot(class_1263 inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override public boolean method_7680(class_1799 stack) { return false; }
        @Override public boolean method_7674(class_1657 player) { return false; }
    }

    /** Opens a fresh 54-slot menu for the player; the handler is built before the screen opens. */
    protected static void show(class_3222 player, class_2561 title, Factory factory) {
        player.method_17355(new class_747((syncId, inv, p) -> {
            MenuHandler handler = factory.create(syncId, inv, new class_1277(54));
            handler.rebuild(player);
            return handler;
        }, title));
    }

    /** Window title with the page number after the name. */
    protected static class_2561 title(String name, int page) {
        return Ui.guiTitle(name, "стр. " + page);
    }

    /** Number of 45-entry pages for this many entries, at least one. */
    protected static int pagesFor(int total) {
        return Math.max(1, (total + PER_PAGE - 1) / PER_PAGE);
    }

    /** Keeps page within 1..pagesFor(total). */
    protected static int clampPage(int page, int total) {
        return Math.max(1, Math.min(page, pagesFor(total)));
    }

    /** Redraws the menu in place and sends the new contents. */
    protected void refresh(class_3222 player) {
        rebuild(player);
        method_7623();
    }

    /** Pages outside 1..maxPages do nothing. */
    protected void goToPage(class_3222 player, int newPage) {
        if (newPage < 1 || newPage > maxPages) return;
        reopen(player, newPage);
    }

    /** Drops clicks for a short time, so a click meant for the previous screen does not land here. */
    protected void ignoreClicksFor(long ms) {
        ignoreUntil = System.currentTimeMillis() + ms;
    }

    /** Fills the menu slots for the current page. */
    public abstract void rebuild(class_3222 player);

    protected abstract void reopen(class_3222 player, int newPage);

    /** A click on menu slot 0..53: button 0 is left, 1 is right, QUICK_MOVE is shift. */
    protected abstract void click(class_3222 player, int slot, int button, class_1713 type);

    @Override
    public void method_7593(int slotIndex, int button, class_1713 actionType, class_1657 player) {
        if (slotIndex < 0 || slotIndex >= 54 || !(player instanceof class_3222 sp)) return;
        if (System.currentTimeMillis() < ignoreUntil) return;
        click(sp, slotIndex, button, actionType);
    }

    @Override public class_1799 method_7601(class_1657 player, int slot) { return class_1799.field_8037; }
    @Override public boolean method_7597(class_1657 player) { return true; }
}
