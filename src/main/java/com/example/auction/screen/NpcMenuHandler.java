/*
 * Builds an admin menu for one merchant entity. It holds only the entity's UUID and looks the
 * entity up in the player's current world on every rebuild and click. rebuild draws five action
 * buttons in slots 0 to 4, or a not-found notice when the lookup fails. click runs the slot's
 * action and then refreshes only if this handler is still the open one. Renaming hands off to a
 * chat prompt, and deletion to a confirmation screen.
 */
package com.example.auction.screen;

import com.example.auction.content.MerchantEntity;
import com.example.auction.data.ChatPrompts;
import com.example.auction.fx.Effects;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Per-NPC customization menu. Lets the admin switch the skin, rename, toggle the name tag, turn the
 * NPC to look toward the admin, or delete it. Finding the entity by UUID each click keeps the handler
 * safe against the NPC being removed while the menu is open.
 */
public class NpcMenuHandler extends ButtonMenuHandler {
    /**
     * A UUID rather than an entity reference; lookups use the player's world, so an NPC in another
     * world reads as not found.
     */
    private final UUID npc;

    private NpcMenuHandler(int syncId, class_1661 inv, class_1277 menu, UUID npc) {
        super(ModScreens.NPC, syncId, inv, menu, 1);
        this.npc = npc;
    }

    public static void open(class_3222 player, MerchantEntity entity) {
        UUID id = entity.method_5667();
        show(player, Ui.guiTitle("Кастомизация NPC", ""), (s, inv, m) -> new NpcMenuHandler(s, inv, m, id));
    }

    private MerchantEntity find(class_3222 player) {
        // Yields null when nothing has this UUID or the entity is not a MerchantEntity.
        class_1297 e = player.method_51469().method_14190(npc);
        return e instanceof MerchantEntity m ? m : null;
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        rebuild(player);
    }

    @Override
    public void rebuild(class_3222 player) {
        maxPages = 1; page = 1;
        clearMenu();
        MerchantEntity e = find(player);
        if (e == null) {
            menu.method_5447(0, Ui.icon(Ui.Icon.CANCEL, "NPC не найден", "§7Возможно, он удалён или далеко"));
            footer("Закрыть");
            return;
        }

        // Shows the skin 1-based, so skin index 0 reads "1 / 4".
        menu.method_5447(0, Ui.icon(Ui.Icon.PALETTE, "Скин: " + (e.getSkin() + 1) + " / 4",
                "§7Нажмите, чтобы переключить внешность"));
        menu.method_5447(1, Ui.icon(Ui.Icon.PENCIL, "Изменить имя", "§7Новое имя вводится в чате"));
        menu.method_5447(2, Ui.icon(Ui.Icon.EYE, "Имя над головой: " + (e.method_5807() ? "видно" : "скрыто"),
                "§7Показывать ли имя над NPC"));
        menu.method_5447(3, Ui.icon(Ui.Icon.PORTAL, "Повернуть как я", "§7NPC будет смотреть в вашу сторону"));
        menu.method_5447(4, Ui.icon(Ui.Icon.TRASH, "Удалить NPC", "§7Потребуется подтверждение"));
        footer("Закрыть");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // Closing is handled before the lookup, so it still works when the NPC is gone.
        if (slot == B_BACK) { player.method_7346(); return; }
        MerchantEntity e = find(player);
        // Refreshing with the NPC missing redraws the not-found view.
        if (e == null) { refresh(player); return; }

        switch (slot) {
            case 0 -> { e.setSkin(e.getSkin() + 1); Effects.adminDone(player); }
            // Closes the menu before prompting so the player can type in chat; the return skips
            // the final refresh.
            case 1 -> { player.method_7346(); ChatPrompts.ask(player,
                    "Введите новое имя NPC в чат.", text -> {
                        if (text.equalsIgnoreCase("отмена") || text.equalsIgnoreCase("cancel")) return;
                        // Section signs are removed before trimming and the length check, so an
                        // input of only "§c" becomes "c"; the "§6§l" prefix added below is not
                        // counted toward the 32.
                        String name = text.replace("§", "").trim();
                        if (name.isEmpty() || name.length() > 32) {
                            player.method_7353(class_2561.method_43470("§cИмя должно быть от 1 до 32 символов."), false);
                            return;
                        }
                        e.method_5665(class_2561.method_43470("§6§l" + name));
                        // A rename also makes the name tag visible.
                        e.method_5880(true);
                        Effects.warpRenamed(player);
                        player.method_7353(class_2561.method_43470("§aИмя NPC изменено."), false);
                    }); return; }
            case 2 -> e.method_5880(!e.method_5807());
            // Yaw is the admin's yaw plus 180 and pitch 0, so the NPC faces back along the admin's
            // line of sight; body and head yaw are then set to the same value.
            case 3 -> { e.method_5808(e.method_23317(), e.method_23318(), e.method_23321(), player.method_36454() + 180f, 0f);
                e.method_5847(e.method_36454()); e.method_5636(e.method_36454()); Effects.adminDone(player); }
            case 4 -> { ConfirmScreenHandler.open(player, "Удалить NPC?",
                    Ui.icon(Ui.Icon.TRASH, "§c" + e.method_5477().getString(), "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§7NPC будет удалён навсегда"),
                    "§cУдалить", List.of("§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬", "§7Удалить этого NPC"),
                    p -> { MerchantEntity target = find(p);
                        // Looks the NPC up again because it may have vanished while the
                        // confirmation was open.
                        if (target != null) { Effects.warpDeleted(p); target.method_31472();
                            p.method_7353(class_2561.method_43470("§aNPC удалён."), false); }
                        p.method_7346(); },
                    p -> open(p, e)); return; }
            default -> { }
        }
        // Skips the redraw when another screen has replaced this handler.
        if (player.field_7512 == this) refresh(player);
    }
}
