/*
 * Generic yes/no dialog: shows a preview item, a confirm button built from the caller's text and
 * lore, and a fixed cancel button. The caller's onConfirm and onCancel callbacks decide what
 * happens next, including which screen opens. This handler neither closes nor redraws itself after
 * calling them. It always has a single page, and reopen only rebuilds it.
 */
package com.example.auction.screen;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

/** Универсальное окно подтверждения: предмет + ✔ / ✖. */
public class ConfirmScreenHandler extends MenuHandler {

    private final class_1799 preview;
    private final String confirmText;
    private final List<String> confirmLore;
    private final Consumer<class_3222> onConfirm;
    private final Consumer<class_3222> onCancel;

    private ConfirmScreenHandler(int syncId, class_1661 inv, class_1277 menu,
                                 class_1799 preview, String confirmText, List<String> confirmLore,
                                 Consumer<class_3222> onConfirm, Consumer<class_3222> onCancel) {
        super(ModScreens.CONFIRM, syncId, inv, menu, 1);
        this.preview = preview;
        this.confirmText = confirmText;
        this.confirmLore = confirmLore;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        ignoreClicksFor(400L);
    }

    public static void open(class_3222 player, String title, class_1799 preview, String confirmText,
                            List<String> confirmLore, Consumer<class_3222> onConfirm, Consumer<class_3222> onCancel) {
        show(player, Ui.guiTitle(title, ""),
                (id, inv, menu) -> new ConfirmScreenHandler(id, inv, menu, preview, confirmText, confirmLore, onConfirm, onCancel));
    }

    @Override protected void reopen(class_3222 player, int newPage) { rebuild(player); }

    @Override
    public void rebuild(class_3222 player) {
        maxPages = 1; page = 1;
        for (int i = 0; i < 54; i++) menu.method_5447(i, Ui.filler());
        // A copy is placed so the stored preview stays unchanged across rebuilds.
        menu.method_5447(13, preview.method_7972());
        // The caller's lore list becomes the button's lore lines.
        class_1799 confirm = Ui.icon(Ui.Icon.CONFIRM, confirmText, confirmLore.toArray(new String[0]));
        menu.method_5447(38, confirm);
        class_1799 cancel = Ui.icon(Ui.Icon.CANCEL, "§c✖ Отмена",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§7Ничего не изменится");
        menu.method_5447(42, cancel);
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // Slots 38 and 42 match where rebuild put confirm and cancel; every other slot is ignored.
        if (slot == 38) onConfirm.accept(player);
        else if (slot == 42) onCancel.accept(player);
    }
}
