package com.example.auction.data;

import com.example.auction.fx.Effects;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_2561;
import net.minecraft.class_2703;
import net.minecraft.class_2716;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7828;
import net.minecraft.server.MinecraftServer;

/**
 * Режим невидимости ({@code /vanish}): игрок становится неуязвимым и невидимым, пропадает
 * из мира и таб-листа у тех, кто не может видеть невидимок, а им в чат уходит фейковое
 * сообщение о выходе с сервера.
 *
 * <p>Скрытие периодически повторяется в {@link #tick}, так как клиент может снова получить
 * сущность при трекинге.
 */
public final class Vanish {

    /**
     * Saved by toNbt and restored by fromNbt, so vanish state outlives relogs.
     */
    private static final Set<UUID> vanished = new HashSet<>();
    /**
     * Advances only while someone is vanished, because tick() returns early on an empty set.
     */
    private static int timer = 0;

    private Vanish() {}

    public static boolean is(UUID id) {
        return vanished.contains(id);
    }

    /** Скрыт ли {@code target} от {@code viewer}; команды, ищущие игрока по имени, должны проверять это. */
    public static boolean hiddenFrom(class_3222 target, class_3222 viewer) {
        // A viewer allowed to see vanished players is never hidden from.
        return vanished.contains(target.method_5667()) && !Roles.canSeeVanished(viewer);
    }

    /**
     * Returns the new state. It also returns false when there is no server, and then nothing
     * changes.
     */
    public static boolean toggle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return false;
        if (vanished.contains(player.method_5667())) {
            disable(player, server);
            return false;
        }
        enable(player, server);
        return true;
    }

    /**
     * The player is added and marked dirty before any packets go out. Viewers first get the fake
     * leave message, then lose the entity.
     */
    private static void enable(class_3222 player, MinecraftServer server) {
        vanished.add(player.method_5667());
        AuctionManager.markDirty();
        Effects.vanishOut(player);
        player.method_5648(true);
        player.method_5684(true);
        // Фейковое сообщение о выходе в чат
        class_2561 leave = class_2561.method_43469("multiplayer.player.left", player.method_5476())
                .method_27692(class_124.field_1054);
        broadcastOthers(server, player, leave);
        hideFromViewers(server, player);    // сразу, не дожидаясь следующего tick
    }

    /**
     * This reverses enable(): the player is shown again before the fake join message arrives.
     */
    private static void disable(class_3222 player, MinecraftServer server) {
        vanished.remove(player.method_5667());
        AuctionManager.markDirty();
        player.method_5648(false);
        player.method_5684(false);
        showToViewers(server, player);
        class_2561 join = class_2561.method_43469("multiplayer.player.joined", player.method_5476())
                .method_27692(class_124.field_1054);
        broadcastOthers(server, player, join);
        Effects.vanishIn(player);
    }

    private static void broadcastOthers(MinecraftServer server, class_3222 player, class_2561 message) {
        for (class_3222 p : server.method_3760().method_14571()) {
            // The player and viewers who can see vanished players get no fake leave or join
            // message, since for them nobody left.
            if (p == player || Roles.canSeeVanished(p)) continue;
            p.method_7353(message, false);
        }
    }

    /**
     * Убирает {@code target} у {@code viewer} из мира, а при {@code tab} ещё и из таб-листа.
     * Тех, кто видит невидимок, и самого игрока не трогает.
     */
    private static void hideFrom(class_3222 viewer, class_3222 target, boolean tab) {
        if (viewer == target || Roles.canSeeVanished(viewer)) return;
        if (tab) viewer.field_13987.method_14364(new class_7828(List.of(target.method_5667())));
        viewer.field_13987.method_14364(new class_2716(target.method_5628()));
    }

    private static void hideFromViewers(MinecraftServer server, class_3222 target) {
        for (class_3222 viewer : server.method_3760().method_14571()) {
            hideFrom(viewer, target, true);
        }
    }

    /** Возвращает игрока всем зрителям: в таб-лист и в мир. */
    private static void showToViewers(MinecraftServer server, class_3222 target) {
        // One packet carrying every action, built once. It goes to every online player except the
        // target, including those who could already see them.
        class_2703 packet = new class_2703(
                EnumSet.allOf(class_2703.class_5893.class), List.of(target));
        for (class_3222 viewer : server.method_3760().method_14571()) {
            if (viewer == target) continue;
            viewer.field_13987.method_14364(packet);
        }
        // Перезапускаем трекинг сущности, чтобы клиенты снова её заспавнили
        class_3218 world = target.method_51469();
        // Both calls act on the player's current world, so only trackers in that world are
        // refreshed.
        world.method_14178().method_18753(target);
        world.method_14178().method_18755(target);
    }

    // ── Жизненный цикл игрока ─────────────────────────────────────────────────

    public static void onJoin(class_3222 joined) {
        MinecraftServer server = joined.method_5682();
        if (server == null) return;

        // Список переживает перезаход, поэтому неуязвимость и невидимость восстанавливаем сами.
        if (vanished.contains(joined.method_5667())) {
            joined.method_5648(true);
            joined.method_5684(true);
            joined.method_7353(class_2561.method_43470("§7Вы всё ещё в режиме §f/vanish§7."), false);
            // On rejoin the player is only hidden; no fake leave message is repeated.
            hideFromViewers(server, joined);
        }

        // Новому игроку сразу прячем всех, кто уже под vanish.
        for (class_3222 p : server.method_3760().method_14571()) {
            // hideFrom skips the case where joined is p, and joined players who can see vanished
            // players.
            if (vanished.contains(p.method_5667())) hideFrom(joined, p, true);
        }
    }

    /** Вызывается каждый тик сервера. Сущность прячется раз в 10 тиков, таб-лист - раз в 40. */
    public static void tick(MinecraftServer server) {
        if (vanished.isEmpty()) return;
        timer++;
        // For example: timers 10, 20 and 30 hide only entities, 40 also hides the tab entry. The
        // action bar fires at 20 and 40, so every tab refresh tick shows it too.
        if (timer % 10 != 0) return;
        boolean tab = timer % 40 == 0;

        for (class_3222 target : server.method_3760().method_14571()) {
            if (!vanished.contains(target.method_5667())) continue;
            for (class_3222 viewer : server.method_3760().method_14571()) {
                hideFrom(viewer, target, tab);
            }
            // Напоминание в action bar раз в 20 тиков
            if (timer % 20 == 0) {
                target.method_7353(class_2561.method_43470("§7§lVANISH §8— вас никто не видит"), true);
            }
        }
    }

    // ── Сохранение ────────────────────────────────────────────────────────────

    static class_2487 toNbt() {
        class_2487 root = new class_2487();
        class_2499 list = new class_2499();
        // Iteration order of a HashSet, so the saved order is not stable between saves.
        for (UUID id : vanished) list.add(class_2519.method_23256(id.toString()));
        root.method_10566("players", list);
        return root;
    }

    static void fromNbt(class_2487 root) {
        // Replaces the set instead of merging into it.
        vanished.clear();
        // 8 selects string entries, the kind toNbt writes.
        class_2499 list = root.method_10554("players", 8);
        for (int i = 0; i < list.size(); i++) {
            vanished.add(UUID.fromString(list.method_10608(i)));
        }
    }

    static void clear() {
        vanished.clear();
    }
}
