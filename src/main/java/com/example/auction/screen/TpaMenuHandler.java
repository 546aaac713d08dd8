/*
 * Pages through the online players a viewer may ask for a teleport and sends a TpaManager request
 * on click. rebuild recomputes the candidates, fills up to PER_PAGE head slots and records each
 * slot's UUID in shown. click reads only that array, so a request goes to the player drawn in the
 * slot even if the online list has changed since. The UUID is looked up again on click, and a
 * player who has left gets a message instead of a request.
 */
package com.example.auction.screen;

import com.example.auction.data.TpaManager;
import com.example.auction.data.Vanish;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Lists the other online players (hiding vanished ones) so the player can ask any of
 * them for a teleport request.
 */
public class TpaMenuHandler extends ButtonMenuHandler {

    /**
     * Maps slot index to UUID for the current page; null marks an empty slot, and every rebuild
     * refills the array.
     */
    private final UUID[] shown = new UUID[PER_PAGE];

    private TpaMenuHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(ModScreens.TPA, syncId, inv, menu, page);
    }

    /** Players this viewer may request a teleport to: online, not themselves, not vanished from them. */
    private static List<class_3222> candidates(class_3222 viewer) {
        List<class_3222> list = new ArrayList<>();
        if (viewer.method_5682() == null) return list;
        for (class_3222 p : viewer.method_5682().method_3760().method_14571()) {
            // The identity check skips the viewer's own player object.
            if (p == viewer) continue;
            if (Vanish.hiddenFrom(p, viewer)) continue;
            list.add(p);
        }
        return list;
    }

    public static void open(class_3222 player, int page) {
        // Clamps against the candidate count; rebuild recomputes the list and clamps again.
        int actual = clampTo(page, candidates(player).size());
        show(player, title("Телепорт к игроку", actual),
                (id, inv, menu) -> new TpaMenuHandler(id, inv, menu, actual));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        open(player, newPage);
    }

    @Override
    public void rebuild(class_3222 player) {
        List<class_3222> list = candidates(player);
        maxPages = pagesOf(list.size());
        // Re-clamped because players can leave between open and rebuild: if maxPages is 2, page 3
        // becomes 2. The outer max keeps page at least 1 even when maxPages is 0.
        page = Math.max(1, Math.min(page, maxPages));
        clearMenu();

        // The first index on the page; if PER_PAGE were 21, page 2 would start at index 21.
        int start = (page - 1) * PER_PAGE;
        for (int i = 0; i < PER_PAGE; i++) {
            int idx = start + i;
            if (idx >= list.size()) {
                // Slots past the end of the list are cleared, so a UUID left from a previous page
                // can't be clicked.
                shown[i] = null;
                continue;
            }
            class_3222 t = list.get(idx);
            shown[i] = t.method_5667();
            menu.method_5447(i, Ui.playerHead(t, "§e" + t.method_5477().getString(),
                    "§7Отправить запрос на телепорт",
                    "§a► Нажмите, чтобы отправить"));
        }
        // The notice occupies slot 0 while shown[0] stays null, so clicking it sends nothing.
        if (list.isEmpty()) {
            menu.method_5447(0, Ui.emptyNotice("Других игроков нет",
                    "§7Некому отправлять запрос"));
        }
        footer("Закрыть");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        if (navClick(player, slot)) return;
        if (slot == B_BACK) {
            player.method_7346();
            return;
        }
        // The slot < PER_PAGE check keeps footer slots from indexing past shown, and a null server
        // skips the lookup.
        if (slot < PER_PAGE && shown[slot] != null && player.method_5682() != null) {
            class_3222 target = player.method_5682().method_3760()
                    .method_14602(shown[slot]);
            player.method_7346();
            // The target is looked up again by UUID, because they may have left after the menu was
            // drawn.
            if (target == null) {
                player.method_7353(class_2561.method_43470("§cИгрок уже вышел."), false);
            } else {
                TpaManager.request(player, target);
            }
        }
    }
}
