/*
 * Builds the admin panel menu and dispatches its slot clicks. open checks the admin permission,
 * clamps the page and passes a factory to show, and reopen sends page changes back through open.
 * rebuild and click both call entries, which reads the vanish, fly and auction state at call time
 * and returns a list in fixed order, so a slot maps to the same entry in both. Every action except
 * the players, info and ender-chest entries runs need with its own permission key and stops when
 * that fails; the ender chest uses Perms.canEnder instead.
 */
package com.example.auction.screen;

import com.example.auction.command.RoleCommands;
import com.example.auction.content.ModContent;
import com.example.auction.data.AuctionManager;
import com.example.auction.data.FlyManager;
import com.example.auction.data.Perms;
import com.example.auction.data.SpawnManager;
import com.example.auction.data.Vanish;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * GUI админ-панели с иконками. Каждая кнопка проверяет своё право при нажатии
 */
public class AdminMenuHandler extends ButtonMenuHandler {

    /**
     * Private, so instances come only from the factory lambda in open, which supplies the clamped
     * page.
     */
    private AdminMenuHandler(int syncId, class_1661 inv, class_1277 menu, int page) {
        super(ModScreens.ADMIN, syncId, inv, menu, page);
    }

    /**
     * Открыть админ-GUI игроку.
     */
    public static void open(class_3222 player) {
        open(player, 1);
    }

    public static void open(class_3222 player, int page) {
        // Checked before anything is built; without admin rights the player gets a chat message
        // and no screen opens.
        if (!Perms.can(player, "admin")) {
            player.method_7353(class_2561.method_43470("§cУ вас нет прав на эту команду."), false);
            return;
        }
        // The factory captures actual rather than page, so the handler and the title both use the
        // clamped value.
        int actual = clampTo(page, 14);
        show(player, title("Админ-панель", actual),
                (id, inv, menu) -> new AdminMenuHandler(id, inv, menu, actual));
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        // Page navigation goes through open, so the admin permission is checked again on every
        // page change.
        open(player, newPage);
    }

    /**
     * Кнопка выдачи готового предмета-блока (доступна при праве admin).
     */
    private Entry give(String name, Ui.Icon icon, class_1792 item, String desc) {
        // Every button made by this helper shares the admin check, whatever item it gives.
        return new Entry(Ui.icon(icon, name, desc, "§a► Нажмите, чтобы получить"), pl -> {
            if (!need(pl, "admin")) {
                return;
            }
            AuctionManager.giveOrDrop(pl, new class_1799(item));
            Effects.adminDone(pl);
            pl.method_7353(class_2561.method_43470("§aПредмет выдан."), true);
        });
    }

    /**
     * Список кнопок админ-панели
     */
    private List<Entry> entries(class_3222 player) {
        // State is read once per call, so labels show the values at the moment entries runs; click
        // calls entries again and sees fresh values.
        boolean vanished = Vanish.is(player.method_5667());
        boolean closed = AuctionManager.isGlobalClosed();
        List<Entry> list = new ArrayList<>();
        list.add(new Entry(Ui.icon(Ui.Icon.USERS, "Игроки онлайн", "§7Мут, бан, кик, телепорт, роли, баланс, лимиты"),
                pl -> AdminPlayersHandler.open(pl, 1, null)));
        list.add(new Entry(Ui.icon(Ui.Icon.GHOST, "Vanish: " + (vanished ? "ВКЛ" : "ВЫКЛ"),
                "§7Полная невидимость, даже в списке игроков", "§7Команда: §e/vanish"),
                pl -> {
                    if (!need(pl, "vanish")) {
                        return;
                    }
                    // The toggle happens before refresh, so the next build of entries reads the
                    // new vanish state.
                    Vanish.toggle(pl);
                    refresh(pl);
                }));
        list.add(new Entry(Ui.icon(Ui.Icon.STAR, "Полёт: " + (FlyManager.isOn(player.method_5667()) ? "ВКЛ" : "ВЫКЛ"),
                "§7Полёт в режиме выживания", "§7Команда: §e/fly"),
                pl -> {
                    if (!need(pl, "fly")) {
                        return;
                    }
                    FlyManager.toggle(pl);
                    refresh(pl);
                }));
        list.add(new Entry(Ui.icon(Ui.Icon.BANK,
                "Аукцион: " + (closed ? "закрыт для всех" : "открыт для всех"),
                "§7Нажмите, чтобы переключить", "§7Команды: §e/ah open §7и §e/ah close"),
                pl -> {
                    if (!need(pl, "ah")) {
                        return;
                    }
                    // Reads the live flag rather than the captured closed value, so a stale label
                    // cannot flip it the wrong way; for example, open (false) gives nowClosed
                    // true, and auctionGlobal receives false, the new open state.
                    boolean nowClosed = !AuctionManager.isGlobalClosed();
                    AuctionManager.setGlobalClosed(nowClosed);
                    Effects.auctionGlobal(pl.method_5682(), !nowClosed);
                    refresh(pl);
                }));
        list.add(new Entry(Ui.icon(Ui.Icon.FLAG, "Установить спавн здесь",
                "§7Сохранить вашу позицию как спавн", "§7Команда: §e/spawn set"),
                pl -> {
                    if (!need(pl, "spawn")) {
                        return;
                    }
                    SpawnManager.set(pl);
                    Effects.spawnSet(pl);
                    pl.method_7353(class_2561.method_43470("§aСпавн установлен на вашей позиции."), false);
                }));
        list.add(new Entry(Ui.icon(Ui.Icon.STAR, "Роли и права", "§7Префиксы, цвета, права на команды", "§7Команда: §e/role"),
                pl -> {
                    if (need(pl, "role")) {
                        RolesMenuHandler.open(pl, 1, null);
                    }
                }));
        list.add(new Entry(Ui.icon(Ui.Icon.LOCK, "Мой эндер-сундук", "§7Команда: §e/enderchest"),
                pl -> {
                    // Uses Perms.canEnder rather than need, and shows its own denial message.
                    if (!Perms.canEnder(pl)) {
                        pl.method_7353(class_2561.method_43470("§cНет доступа к эндер-сундуку."), true);
                        return;
                    }
                    // Makes the same call the back slot makes before openEnder runs, which
                    // receives the player as both of its arguments.
                    pl.method_7346();
                    RoleCommands.openEnder(pl, pl);
                }));
        list.add(give("Получить командное ядро", Ui.Icon.CORE, ModContent.CORE_ITEM,
                "§7В кубе 10x10x10 вокруг блока команды отключены"));
        list.add(give("Яйцо банкира", Ui.Icon.EGG, ModContent.BANKER_EGG, "§7NPC: банк"));
        list.add(give("Яйцо торговца", Ui.Icon.CART, ModContent.SHOP_EGG, "§7NPC: случайные предметы за кристаллы"));
        list.add(give("Яйцо аукциониста", Ui.Icon.BANK, ModContent.AUCTIONEER_EGG, "§7NPC: аукцион"));
        list.add(give("Жезл кастомизации", Ui.Icon.WAND, ModContent.CUSTOMIZER,
                "§7ПКМ по NPC: скин, имя, поворот, удаление"));
        // The only entry with a null action; its lore holds the command list.
        list.add(new Entry(Ui.icon(Ui.Icon.INFO, "Список команд",
                "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬",
                "§e/ah lot, /ah balans, /ah open|close",
                "§e/home set, /warp set",
                "§e/mute, /unmute, /ban, /unban, /kick",
                "§e/tp, /ktp, /vanish, /fly, /spawn set",
                "§e/role, /enderchest give|take|view"), null));
        return list;
    }

    @Override
    public void rebuild(class_3222 player) {
        // Clears the menu first, then places the entries, then adds the footer.
        clearMenu();
        placeEntries(entries(player));
        footer("Закрыть");
    }

    @Override
    protected void click(class_3222 player, int slot, int button, class_1713 type) {
        // Navigation slots are handled first; only slots that navClick does not consume go
        // further.
        if (navClick(player, slot)) {
            return;
        }
        // In this panel the back slot calls method_7346 rather than opening another menu.
        if (slot == B_BACK) {
            player.method_7346();
            return;
        }
        // Rebuilding the list here keeps the slot-to-entry mapping the same as in rebuild, because
        // both use the same fixed order.
        clickEntry(player, entries(player), slot);
    }
}
