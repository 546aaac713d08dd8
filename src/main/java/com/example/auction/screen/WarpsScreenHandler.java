/*
 * Paged chest menu of the warps WarpManager.available returns for a player: a click on a warp
 * teleports there, and slot 49 opens WarpManageScreenHandler. rebuild fills the 45 item slots and
 * records each warp in shown; click looks the warp up there and checks it again before
 * teleporting. worldName is shared with the manage screen for the world line of the lore.
 */
package com.example.auction.screen;

import com.example.auction.data.AuctionManager;
import com.example.auction.data.WarpManager;
import com.example.auction.fx.Animations;

import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class WarpsScreenHandler extends MenuHandler {

    /** Slot of the "my warps" button. */
    private static final int SLOT_MANAGE = 49;

    /** Slot → warp shown there (null means the slot is empty). */
    private final WarpManager.Warp[] shown = new WarpManager.Warp[45];

    private WarpsScreenHandler(int syncId, class_1661 playerInv, class_1277 inv, int page) {
        super(ModScreens.WARPS, syncId, playerInv, inv, page);
    }

    /** Opens the list of warps available to the player at the given page. */
    public static void open(class_3222 player, int requested) {
        // Clamped against the number of available warps before the handler is built, so the title
        // shows the same page the handler starts on.
        int page = clampPage(requested, WarpManager.available(player).size());
        show(player, title("Варпы", page),
                (id, inv, chest) -> new WarpsScreenHandler(id, inv, chest, page));
    }

    @Override
    protected void reopen(class_3222 player, int page) {
        open(player, page);
    }

    /**
     * Turns the three vanilla dimension ids into display names; any other dimension id is shown as
     * it is.
     */
    static String worldName(String dimension) {
        return switch (dimension) {
            case "minecraft:overworld" -> "Верхний мир";
            case "minecraft:the_nether" -> "Незер";
            case "minecraft:the_end" -> "Энд";
            default -> dimension;
        };
    }

    @Override
    public void rebuild(class_3222 player) {
        List<WarpManager.Warp> available = WarpManager.available(player);
        maxPages = pagesFor(available.size());
        // If maxPages is 0 the page still becomes 1; a page past the end drops to the last page.
        page = Math.max(1, Math.min(page, maxPages));

        // Page 3 gives offset 90, so slot 0 shows the 91st available warp.
        int offset = (page - 1) * 45;
        for (int i = 0; i < 45; i++) {
            int idx = offset + i;
            if (idx < available.size()) {
                WarpManager.Warp warp = available.get(idx);
                shown[i] = warp;
                // Marks the player's own warps in the owner line by comparing the warp owner with
                // player.method_5667().
                boolean own = warp.getOwner().equals(player.method_5667());
                class_1799 icon = Ui.icon(warp.isPrivate() ? Ui.Icon.LOCK : Ui.Icon.WARP,
                        "§d◆ " + warp.getName(),
                        Ui.LINE,
                        "§7Владелец: §e" + warp.getOwnerName() + (own ? " §8(вы)" : ""),
                        "§7Доступ: " + (warp.isPrivate() ? "§cприватный" : "§aдля всех"),
                        "§7Мир: §f" + worldName(warp.getDimension()),
                        Ui.LINE, "§a► ЛКМ - телепортироваться");
                menu.method_5447(i, icon);
            } else {
                shown[i] = null;
                menu.method_5447(i, Ui.filler());
            }
        }
        // Slot 22 is overwritten after the loop filled it with the empty filler.
        if (available.isEmpty()) {
            menu.method_5447(22, Ui.emptyNotice("§7Варпов пока нет", "§8Создать варп: §e/setwarp <название>"));
        }
        Ui.navigation(menu, page, maxPages);
        Ui.fillBottom(menu);
        // The limit is always looked up, but admins see ∞ instead of it.
        int limit = WarpManager.getLimit(player.method_5667());
        // Set after Ui.fillBottom, which clears 46-52 and would otherwise wipe this button.
        menu.method_5447(SLOT_MANAGE, Ui.glow(Ui.icon(Ui.Icon.GEAR,
                "§b◆ Мои варпы / настройка",
                Ui.LINE,
                "§7Ваших варпов: §e" + WarpManager.countOwned(player.method_5667())
                        + " §7/ §e" + (AuctionManager.isAdmin(player) ? "∞" : String.valueOf(limit)),
                "§7Переименовать, сделать приватным",
                "§7или удалить варп",
                "§a► Нажмите, чтобы открыть")));
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 action) {
        if (slot < 45) {
            WarpManager.Warp warp = shown[slot];
            // Only the click matching the teleport line in the lore does anything; other clicks
            // and empty slots are ignored.
            if (warp == null || action != class_1713.field_7790 || button != 0) return;
            // The warp may have been removed, or made private by its owner, since the menu was
            // drawn; the player is told and the menu is redrawn.
            if (!WarpManager.exists(warp) || !WarpManager.canSee(player, warp)) {
                player.method_7353(class_2561.method_43470("§cЭтот варп больше недоступен."), false);
                refresh(player);
                return;
            }
            // The menu is closed before the teleport animation starts.
            player.method_7346();
            Animations.warpTeleport(player, warp);
            return;
        }
        switch (slot) {
            // Slots 45 and 53 are where Ui.navigation puts the previous and next buttons.
            case 45 -> goToPage(player, page - 1);
            case 53 -> goToPage(player, page + 1);
            case SLOT_MANAGE -> WarpManageScreenHandler.open(player, 1);
            default -> { }
        }
    }
}
