/*
 * Builds the admin menu for one player. open looks up the target from its UUID to title the
 * screen, then passes a factory that creates the handler for one target and page. Each rebuild and
 * each click regenerates the entry list from current data, so labels and the lambdas behind them
 * reflect the target's mute, role, ender-chest and limit state at that moment. Each action checks
 * its own permission key through need only when clicked, changes data through the managers and
 * refreshes the screen. The back button returns to the online-player list at page 1.
 */
package com.example.auction.screen;

import com.example.auction.command.RoleCommands;
import com.example.auction.data.AdminActions;
import com.example.auction.data.AuctionManager;
import com.example.auction.data.HomeManager;
import com.example.auction.data.Moderation;
import com.example.auction.data.Roles;
import com.example.auction.data.WarpManager;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_1277;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Действия с одним игроком. Право → действие:
 * tp → «Телепорт к игроку»; ktp → «Телепорт игрока ко мне»; kick → «Кик»;
 * ban → баны; mute → муты; unmute → «Снять мут»; role → роли; admin → выдача эндер-сундука;
 * enderchest → просмотр эндер-сундука; ah → баланс (+1000/+10000), обнуление и лоты;
 * home → дома; warp → варпы.
 */
public class AdminPlayerHandler extends ButtonMenuHandler {

    /**
     * Durations are in milliseconds: HOUR is 3,600,000 and DAY is 86,400,000, while the permanent
     * ban passes a duration of 0 instead.
     */
    private static final long HOUR = 60L * 60 * 1000;
    private static final long DAY = 24 * HOUR;
    private static final String REASON = "Решение администратора";

    /**
     * Only the UUID is kept, and the player object is looked up again on each rebuild and click,
     * so a target who left is noticed rather than held stale.
     */
    private final UUID target;

    private AdminPlayerHandler(int syncId, class_1661 inv, class_1277 menu, UUID target, int page) {
        super(ModScreens.ADMIN_PLAYER, syncId, inv, menu, page);
        this.target = target;
    }

    public static void open(class_3222 admin, UUID target, int page) {
        class_3222 tg = admin.method_5682() == null ? null
                : admin.method_5682().method_3760().method_14602(target);
        String n = tg == null ? "игрок" : tg.method_5477().getString();
        // The page is clamped against a fixed count of 18 rather than the built entry list, since
        // the target's state is not consulted here.
        int actual = clampTo(page, 18);
        show(admin, title("Игрок: " + n, actual),
                (sid, pi, inv) -> new AdminPlayerHandler(sid, pi, inv, target, actual));
    }

    /**
     * Returns null when there is no server or the UUID is not found among players; callers treat
     * null as the player having left.
     */
    private class_3222 target(class_3222 admin) {
        return admin.method_5682() == null ? null
                : admin.method_5682().method_3760().method_14602(target);
    }

    @Override
    protected void reopen(class_3222 player, int newPage) {
        open(player, target, newPage);
    }

    private List<Entry> entries(class_3222 admin) {
        List<Entry> es = new ArrayList<>();
        class_3222 tg = target(admin);
        // With the target gone, the menu shows only one informational entry with a null action,
        // and no action lambda can capture a null tg.
        if (tg == null) {
            es.add(new Entry(Ui.icon(Ui.Icon.CANCEL, "Игрок вышел из игры", "§7Вернитесь к списку игроков"), null));
            return es;
        }
        // Mute state is read at build time, but click rebuilds the entries before dispatching, so
        // the toggle acts on the state current at the click.
        boolean muted = Moderation.getMute(target) != null;

        es.add(new Entry(Ui.icon(Ui.Icon.PORTAL, "Телепорт к игроку", "§7Как команда §e/tp"),
                p -> { if (need(p, "tp")) AdminActions.goTo(p, tg); }));
        es.add(new Entry(Ui.icon(Ui.Icon.PORTAL, "Телепорт игрока ко мне", "§7Как команда §e/ktp"),
                p -> { if (need(p, "ktp")) AdminActions.pull(p, tg); }));
        es.add(new Entry(Ui.icon(Ui.Icon.BOOT, "Кик", "§7Выкинуть игрока с сервера"),
                p -> { if (need(p, "kick")) AdminActions.kick(p, tg, REASON); }));

        // One slot switches between unmute and a one-hour mute, and each branch requires a
        // different permission key (unmute or mute).
        es.add(new Entry(muted
                ? Ui.icon(Ui.Icon.MUTE, "Снять мут", "§7Снять скотч с рта")
                : Ui.icon(Ui.Icon.MUTE, "Мут на 1 час", "§7Причина: " + REASON),
                p -> {
                    if (muted) { if (need(p, "unmute")) AdminActions.unmute(p, tg); }
                    else { if (need(p, "mute")) AdminActions.mute(p, tg, HOUR, REASON); }
                }));
        es.add(new Entry(Ui.icon(Ui.Icon.MUTE, "Мут на 1 день", "§7Причина: " + REASON),
                p -> { if (need(p, "mute")) AdminActions.mute(p, tg, DAY, REASON); }));
        es.add(new Entry(Ui.icon(Ui.Icon.HAMMER, "Бан на 1 час", "§7Причина: " + REASON),
                p -> { if (need(p, "ban")) AdminActions.ban(p, tg, HOUR, REASON); }));
        es.add(new Entry(Ui.icon(Ui.Icon.HAMMER, "Бан на 1 день", "§7Причина: " + REASON),
                p -> { if (need(p, "ban")) AdminActions.ban(p, tg, DAY, REASON); }));
        es.add(new Entry(Ui.icon(Ui.Icon.HAMMER, "Бан навсегда", "§7Причина: " + REASON, "§cСнять: §e/unban"),
                p -> { if (need(p, "ban")) AdminActions.ban(p, tg, 0, REASON); }));

        es.add(new Entry(Ui.icon(Ui.Icon.STAR, "Роль: " + Roles.roleOf(target).id,
                "§7Выбрать роль для игрока"),
                p -> { if (need(p, "role")) RolesMenuHandler.open(p, 1, target); }));
        // ender is captured at build time and the click stores its negation, so each click flips
        // the flag; for example, a slot shown as "не выдан" (false) calls setEnder(true).
        boolean ender = Roles.hasEnder(target);
        es.add(new Entry(Ui.icon(Ui.Icon.LOCK,
                "Эндер-сундук: " + (ender ? "выдан" : "не выдан"),
                "§7Доступ к команде §e/enderchest", "§a► Нажмите, чтобы переключить"),
                p -> {
                    if (!need(p, "admin")) return;
                    Roles.setEnder(target, !ender);
                    Effects.adminGrant(tg);
                    refresh(p);
                }));
        es.add(new Entry(Ui.icon(Ui.Icon.EYE, "Открыть его эндер-сундук",
                "§7Команда: §e/enderchest view"),
                p -> { if (need(p, "enderchest")) { p.method_7346(); RoleCommands.openEnder(p, tg); } }));

        // The balance text is formatted once and shared as lore by all three balance entries.
        String bal = "§7Сейчас: §6" + AuctionManager.money(AuctionManager.getBalance(target));
        es.add(new Entry(Ui.icon(Ui.Icon.BALANCE, "Баланс +1000", bal),
                p -> addBalance(p, tg, 1000L)));
        es.add(new Entry(Ui.icon(Ui.Icon.BALANCE, "Баланс +10000", bal),
                p -> addBalance(p, tg, 10000L)));
        es.add(new Entry(Ui.icon(Ui.Icon.CANCEL, "Обнулить баланс", bal),
                p -> {
                    if (!need(p, "ah")) return;
                    // Zeroing writes by UUID; unlike the other grants, it sends the admin a chat
                    // message and plays no effect on the target.
                    AuctionManager.setBalance(target, 0);
                    p.method_7353(class_2561.method_43470("§aБаланс игрока обнулён."), false);
                    refresh(p);
                }));

        es.add(new Entry(Ui.icon(Ui.Icon.MYLOTS, "Лоты +1",
                "§7Лимит: §e" + AuctionManager.getPlayerSlots(target)),
                p -> {
                    if (!need(p, "ah")) return;
                    // The lot limit is read, then written back one higher, so a limit of 5 becomes
                    // 6; the home and warp entries below follow the same pattern, each with its
                    // own permission key.
                    AuctionManager.setPlayerSlots(target, AuctionManager.getPlayerSlots(target) + 1);
                    Effects.adminGrant(tg);
                    refresh(p);
                }));
        es.add(new Entry(Ui.icon(Ui.Icon.HOME, "Дома +1",
                "§7Лимит: §e" + HomeManager.getLimit(target)),
                p -> {
                    if (!need(p, "home")) return;
                    HomeManager.setLimit(target, HomeManager.getLimit(target) + 1);
                    Effects.adminGrant(tg);
                    refresh(p);
                }));
        es.add(new Entry(Ui.icon(Ui.Icon.WARP, "Варпы +1",
                "§7Лимит: §e" + WarpManager.getLimit(target)),
                p -> {
                    if (!need(p, "warp")) return;
                    WarpManager.setLimit(target, WarpManager.getLimit(target) + 1);
                    Effects.adminGrant(tg);
                    refresh(p);
                }));
        return es;
    }

    /**
     * Shared by both balance entries: it adds amount to the stored balance (2500 plus 1000 stores
     * 3500), then plays the effect, tells the admin the formatted amount and refreshes.
     */
    private void addBalance(class_3222 admin, class_3222 tg, long amount) {
        if (!need(admin, "ah")) return;
        AuctionManager.setBalance(target, AuctionManager.getBalance(target) + amount);
        Effects.adminGrant(tg);
        admin.method_7353(class_2561.method_43470("§aБаланс игрока +" + AuctionManager.money(amount)), false);
        refresh(admin);
    }

    @Override
    public void rebuild(class_3222 admin) {
        // The menu is cleared first so that slots from a longer earlier list, such as the 17
        // actions versus the single offline entry, do not linger.
        clearMenu();
        placeEntries(entries(admin));
        footer("К списку игроков");
    }

    @Override
    protected void click(class_3222 admin, int slot, int button, class_1713 a) {
        // Navigation slots are handled first, then the back button, and only the remaining slots
        // are matched to entries.
        if (navClick(admin, slot)) return;
        if (slot == B_BACK) {
            AdminPlayersHandler.open(admin, 1, null);
            return;
        }
        // Entries are rebuilt here rather than cached, so the slot is matched against lambdas
        // holding the current target and state.
        clickEntry(admin, entries(admin), slot);
        if (admin.field_7512 == this) refresh(admin); // меню могло смениться (баны и т.п.)
    }
}
