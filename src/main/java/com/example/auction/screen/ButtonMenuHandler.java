/*
 * Pages a list of clickable entries eight at a time and adds a prev/back/next footer for the menus
 * built on it. A subclass builds a List of Entry, calls placeEntries to fill slots 0–7 for the
 * current page, then footer to fill slots 14–16. Clicks go through navClick and clickEntry with
 * the same list, so a slot maps back to the entry that was drawn there. The inherited page and
 * maxPages fields are shared state: placeEntries sets maxPages, which footer reads, so
 * placeEntries must run first. need checks a permission node and tells the player when it is
 * missing.
 */
package com.example.auction.screen;

import com.example.auction.data.Perms;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

/**
 * Общая база для меню «кликабельные предметы + кнопки навигации».
 */
public abstract class ButtonMenuHandler extends MenuHandler {

    protected static final int PER_PAGE = 8;
    protected static final int B_PREV = 14, B_BACK = 15, B_NEXT = 16;

    protected ButtonMenuHandler(class_3917<?> type, int syncId, class_1661 inv, class_1277 menu, int page) {
        super(type, syncId, inv, menu, page);
    }

    /**
     * Rounds up and never returns less than 1, so 17 entries give (17 + 7) / 8 = 3 pages and 0
     * entries still give 1 page.
     */
    protected static int pagesOf(int total) { return Math.max(1, (total + PER_PAGE - 1) / PER_PAGE); }
    protected static int clampTo(int page, int total) { return Math.max(1, Math.min(page, pagesOf(total))); }

    protected void clearMenu() {
        // placeEntries writes only the slots that have an entry, so the grid must be cleared first
        // or items from a longer page stay visible.
        for (int i = 0; i < 54; i++) menu.method_5447(i, class_1799.field_8037);
    }

    /** Нижний ряд: ◄ стр / назад в меню / стр ►. */
    protected void footer(String backLabel) {
        // Prev is drawn only above page 1 and next only below maxPages; otherwise the slot is
        // emptied so a stale arrow from the last draw disappears.
        menu.method_5447(B_PREV, page > 1 ? Ui.icon(Ui.Icon.PREV, "§e« Назад", "§7Страница " + (page - 1)) : class_1799.field_8037);
        menu.method_5447(B_NEXT, page < maxPages ? Ui.icon(Ui.Icon.NEXT, "§eДалее »", "§7Страница " + (page + 1)) : class_1799.field_8037);
        menu.method_5447(B_BACK, Ui.icon(Ui.Icon.BACK, backLabel));
    }

    /** Стандартная обработка кнопок навигации. true = клик обработан. */
    protected boolean navClick(class_3222 player, int slot) {
        // B_BACK is left unhandled here and falls through to false, so each subclass decides where
        // back leads.
        if (slot == B_PREV) { goToPage(player, page - 1); return true; }
        if (slot == B_NEXT) { goToPage(player, page + 1); return true; }
        return false;
    }

    // --- Помощник для панелей предметов со слотами клика ---

    protected record Entry(class_1799 stack, Consumer<class_3222> action) {}

    /** Раскладывает записи по слотам страницы. */
    protected void placeEntries(List<Entry> entries) {
        maxPages = pagesOf(entries.size());
        page = Math.max(1, Math.min(page, maxPages));
        // Page 2 starts at entry 8, so slots 0–7 show entries 8–15.
        int start = (page - 1) * PER_PAGE;
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = start + i;
            if (idx < entries.size()) menu.method_5447(i, entries.get(idx).stack());
        }
    }

    /** Обрабатывает клик по панели записей. true = обработан. */
    protected boolean clickEntry(class_3222 player, List<Entry> entries, int slot) {
        // Slots 8 and up return false so the caller can try navClick; a slot below 8 counts as
        // handled even when it is empty or its action is null.
        if (slot >= PER_PAGE) return false;
        // Uses the current page, so the list passed here must match the one given to placeEntries
        // or the click hits a different entry.
        int idx = (page - 1) * PER_PAGE + slot;
        if (idx < entries.size() && entries.get(idx).action() != null) entries.get(idx).action().accept(player);
        return true;
    }

    protected static boolean need(class_3222 player, String node) {
        if (Perms.can(player, node)) return true;
        // Names the missing node in red before refusing.
        player.method_7353(class_2561.method_43470("§cУ вашей роли нет права: §e" + node), true);
        return false;
    }
}
