/*
 * Paged chest menu of the warps WarpManager.manageable returns for a player, where each warp can
 * be renamed, made private or public, or deleted. open works out the page and builds the handler;
 * rebuild fills the 45 item slots and records in shown which warp sits in each one; click reads
 * that array back. The list can change between a rebuild and a click, so every warp action first
 * rechecks WarpManager.exists and canManage. Rename and delete leave this screen for a chat prompt
 * or a confirm screen, and their callbacks come back through open.
 */
package com.example.auction.screen;

import com.example.auction.data.ChatPrompts;
import com.example.auction.data.WarpManager;
import com.example.auction.fx.Effects;

import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class WarpManageScreenHandler extends MenuHandler {

    /**
     * The back button lies inside slots 46-52, which Ui.fillBottom empties, so rebuild must place
     * it after calling fillBottom.
     */
    private static final int SLOT_BACK = 49;

    /**
     * Maps each of the 45 item slots to the warp drawn there in the last rebuild, or null for an
     * empty slot; click relies on it instead of re-reading the list.
     */
    private final WarpManager.Warp[] shown = new WarpManager.Warp[45];

    private WarpManageScreenHandler(int syncId, class_1661 playerInv, class_1277 inv, int page) {
        super(ModScreens.WARP_MANAGE, syncId, playerInv, inv, page);
    }

    public static void open(class_3222 player, int requested) {
        // The page is clamped against the current number of manageable warps before the handler
        // exists, so the title and the handler agree on it.
        int page = clampPage(requested, WarpManager.manageable(player).size());
        show(player, title("Настройка варпов", page),
                (id, inv, chest) -> new WarpManageScreenHandler(id, inv, chest, page));
    }

    @Override
    protected void reopen(class_3222 player, int page) {
        open(player, page);
    }

    @Override
    public void rebuild(class_3222 player) {
        List<WarpManager.Warp> manageable = WarpManager.manageable(player);
        maxPages = pagesFor(manageable.size());
        // Keeps page within 1..maxPages: if the list shrank and maxPages is now 2 while page was
        // 3, page becomes 2; if maxPages were 0, Math.max still gives 1.
        page = Math.max(1, Math.min(page, maxPages));

        // Page 2 gives offset 45, so slot i shows warp 45 + i.
        int offset = (page - 1) * 45;
        for (int i = 0; i < 45; i++) {
            int idx = offset + i;
            if (idx < manageable.size()) {
                WarpManager.Warp warp = manageable.get(idx);
                shown[i] = warp;
                class_1799 icon = Ui.icon(warp.isPrivate() ? Ui.Icon.LOCK : Ui.Icon.UNLOCK,
                        "§d◆ " + warp.getName(),
                        Ui.LINE,
                        "§7Владелец: §e" + warp.getOwnerName(),
                        "§7Доступ: " + (warp.isPrivate() ? "§cприватный" : "§aдля всех"),
                        "§7Мир: §f" + WarpsScreenHandler.worldName(warp.getDimension()),
                        Ui.LINE, "§e► ЛКМ - переименовать",
                        "§b► ПКМ - " + (warp.isPrivate() ? "открыть для всех" : "сделать приватным"),
                        "§c► Shift + ПКМ - удалить");
                menu.method_5447(i, icon);
            } else {
                shown[i] = null;
                menu.method_5447(i, Ui.filler());
            }
        }
        // The notice overwrites slot 22, which the loop above has just filled with the empty
        // filler.
        if (manageable.isEmpty()) {
            menu.method_5447(22, Ui.emptyNotice("§7У вас нет варпов", "§8Создать варп: §e/setwarp <название>"));
        }
        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);
        menu.method_5447(SLOT_BACK, Ui.icon(Ui.Icon.BACK, "§c◆ Назад к списку варпов"));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 action) {
        // Slots 0-44 hold warps; anything else is the navigation row.
        if (slot < 45) {
            WarpManager.Warp warp = shown[slot];
            if (warp == null) return;
            // The warp may have been deleted, or the player may have lost the right to manage it,
            // since this screen was drawn; the menu is then redrawn and nothing is done.
            if (!WarpManager.exists(warp) || !WarpManager.canManage(player, warp)) {
                refresh(player);
                return;
            }
            // Matches the rename line of the icon lore.
            if (action == class_1713.field_7790 && button == 0) {
                // The menu is closed first so the player can type the new name in chat.
                player.method_7346();
                ChatPrompts.ask(player, "Введите новое название варпа «" + warp.getName() + "» в чат.",
                        text -> {
                            // Either word, in any letter case, cancels the rename.
                            if (text.equalsIgnoreCase("отмена") || text.equalsIgnoreCase("cancel")) {
                                player.method_7353(class_2561.method_43470("§7Переименование отменено."), false);
                            } else if (!WarpManager.exists(warp)) {
                                player.method_7353(class_2561.method_43470("§cЭтот варп уже удалён."), false);
                            } else {
                                // The old name is kept because rename changes the warp object, and
                                // the message needs both names.
                                String old = warp.getName();
                                if (WarpManager.rename(player, warp, text)) {
                                    player.method_7353(class_2561.method_43470("§aВарп «" + old
                                            + "» переименован в «" + warp.getName() + "»."), false);
                                    Effects.warpRenamed(player);
                                }
                            }
                            // Runs after every answer, including cancel and a failed rename, and
                            // always reopens the first page.
                            open(player, 1);
                        });
                return;
            }
            if (action == class_1713.field_7790 && button == 1) {
                // The icon, lore and message all read isPrivate after the toggle, then refresh
                // redraws the menu with the new state.
                WarpManager.togglePrivate(warp);
                Effects.warpPrivate(player, warp.isPrivate());
                player.method_7353(class_2561.method_43470(warp.isPrivate()
                        ? "§cВарп «" + warp.getName() + "» теперь приватный."
                        : "§aВарп «" + warp.getName() + "» снова доступен всем."), false);
                refresh(player);
                return;
            }
            if (action == class_1713.field_7794 && button == 1) {
                // Kept in a local because the callbacks run after the confirm screen has replaced
                // this handler.
                int backPage = page;
                ConfirmScreenHandler.open(player, "Удалить варп?",
                        Ui.icon(Ui.Icon.TRASH, "§c◆ " + warp.getName(),
                                Ui.LINE, "§7Варп будет удалён навсегда"),
                        "§c✔ УДАЛИТЬ",
                        List.of(Ui.LINE, "§7Удалить варп «" + warp.getName() + "»"),
                        p -> {
                            // Guards against the warp being deleted twice, for example from
                            // another screen while the confirmation was open.
                            if (WarpManager.exists(warp)) {
                                WarpManager.delete(warp);
                                p.method_7353(class_2561.method_43470("§aВарп «" + warp.getName() + "» удалён."), false);
                                Effects.warpDeleted(p);
                            }
                            // Reopens the same page; open clamps it again, so deleting the last
                            // warp on the final page falls back to an existing page.
                            open(p, backPage);
                        },
                        p -> open(p, backPage));
            }
            return;
        }
        switch (slot) {
            // Slots 45 and 53 are the corners where Ui.navigation puts the previous and next
            // buttons.
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            case SLOT_BACK -> WarpsScreenHandler.open(player, 1);
            default -> { }
        }
    }
}
