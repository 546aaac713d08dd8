/*
 * Coordinates player-to-player trades in two stages. `request` stores a pending `Request` with a
 * 60-second deadline and sends the target clickable accept and deny commands. `accept` or `deny`
 * later consumes that request by the sender's name. An accepted request creates a `TradeSession`
 * stored under both players' UUIDs, so `inTrade` blocks either player from starting a second
 * trade. `tick`, `onDisconnect` and `cancelAll` prune requests and cancel sessions. The lists and
 * maps are plain unsynchronised collections, so every call must come from a single thread.
 */
package com.example.auction.trade;

import com.example.auction.fx.Animations;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/** Заявки на обмен и активные сессии. */
public final class TradeManager {

    private static final long REQUEST_TTL_MS = 60_000L;

    /**
     * `fromName` is kept so that `accept` and `deny` can match the name typed in the command.
     * `expires` is an absolute deadline in epoch milliseconds.
     */
    private record Request(java.util.UUID from, String fromName, java.util.UUID to, long expires) {}

    private static final List<Request> requests = new ArrayList<>();
    /**
     * Each active session is present twice, once under each participant's UUID.
     */
    private static final Map<java.util.UUID, TradeSession> sessions = new HashMap<>();
    private static int tickCounter = 0;

    private TradeManager() {}

    static void unregister(TradeSession session) {
        // The two-argument remove deletes an entry only if it still points to this session, so a
        // newer session for the same player is left untouched.
        sessions.remove(session.idA(), session);
        sessions.remove(session.idB(), session);
    }

    private static boolean inTrade(java.util.UUID id) {
        return sessions.containsKey(id);
    }

    // ===== Заявки =====

    public static void request(class_3222 from, class_3222 to) {
        if (from.method_5667().equals(to.method_5667())) {
            from.method_7353(net.minecraft.class_2561.method_43470("§cНельзя обмениваться с самим собой!"), false);
            return;
        }
        if (inTrade(from.method_5667())) {
            from.method_7353(net.minecraft.class_2561.method_43470("§cВы уже участвуете в обмене!"), false);
            return;
        }
        if (inTrade(to.method_5667())) {
            from.method_7353(net.minecraft.class_2561.method_43470("§cИгрок " + to.method_5477().getString()
                    + " сейчас занят другим обменом."), false);
            return;
        }
        String fromName = from.method_5477().getString();
        // Sending again to the same target replaces the earlier request instead of stacking
        // duplicates, which restarts the 60-second window.
        requests.removeIf(r -> r.from().equals(from.method_5667()) && r.to().equals(to.method_5667()));
        requests.add(new Request(from.method_5667(), fromName, to.method_5667(), System.currentTimeMillis() + REQUEST_TTL_MS));

        Effects.tradeRequest(to);
        from.method_7353(net.minecraft.class_2561.method_43470("§aЗапрос на обмен отправлен игроку §e"
                + to.method_5477().getString() + "§a. Он действует 60 секунд."), false);

        // Кликабельное предложение получателю
        class_5250 accept = net.minecraft.class_2561.method_43470("[Согласиться]")
                .method_27695(class_124.field_1060, class_124.field_1067)
                .method_27694(s -> s.method_10958(new class_2558(class_2558.class_2559.field_11750,
                        "/ah torg accept " + fromName))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                net.minecraft.class_2561.method_43470("Принять обмен"))));
        class_5250 deny = net.minecraft.class_2561.method_43470("[Отказаться]")
                .method_27695(class_124.field_1061, class_124.field_1067)
                .method_27694(s -> s.method_10958(new class_2558(class_2558.class_2559.field_11750,
                        "/ah torg deny " + fromName))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                net.minecraft.class_2561.method_43470("Отклонить обмен"))));

        // The buttons run the accept and deny subcommands with the sender's name. `take` later
        // matches that name case-insensitively against `fromName`.
        to.method_7353(net.minecraft.class_2561.method_43470("Игрок ").method_27692(class_124.field_1080)
                .method_10852(net.minecraft.class_2561.method_43470(fromName).method_27692(class_124.field_1054))
                .method_10852(net.minecraft.class_2561.method_43470(" предлагает вам обмен предметами.\n")
                        .method_27692(class_124.field_1080))
                .method_10852(accept).method_10852(net.minecraft.class_2561.method_43470("  ")).method_10852(deny),
                false);
    }

    /**
     * Finds the first request to this target whose sender name matches and removes it. It returns
     * the request only if it is still unexpired, so an expired match is consumed and the caller
     * sees null. Removing inside the for-each is safe only because the loop returns right after.
     */
    private static Request take(class_3222 target, String fromName) {
        long now = System.currentTimeMillis();
        for (Request r : requests) {
            if (r.to().equals(target.method_5667()) && r.fromName().equalsIgnoreCase(fromName)) {
                requests.remove(r);
                return r.expires() >= now ? r : null;
            }
        }
        return null;
    }

    public static void accept(class_3222 target, String fromName) {
        Request r = take(target, fromName);
        if (r == null) {
            target.method_7353(net.minecraft.class_2561.method_43470("§cЗапрос на обмен не найден или уже устарел."), false);
            return;
        }
        MinecraftServer server = target.method_5682();
        // The sender is resolved by the stored UUID and must still be online. A null server is
        // treated the same as an offline sender.
        class_3222 from = server == null ? null : server.method_3760().method_14602(r.from());
        if (from == null) {
            target.method_7353(net.minecraft.class_2561.method_43470("§cИгрок " + r.fromName() + " уже не в сети."), false);
            return;
        }
        // Checked again here, because either player may have entered another trade after the
        // request was sent.
        if (inTrade(from.method_5667()) || inTrade(target.method_5667())) {
            target.method_7353(net.minecraft.class_2561.method_43470("§cОдин из игроков уже участвует в другом обмене."), false);
            return;
        }
        from.method_7353(net.minecraft.class_2561.method_43470("§a" + target.method_5477().getString() + " принял(а) обмен!"), false);
        TradeSession session = new TradeSession(server, from, target);
        // Both entries are registered before the session is opened, so `inTrade` already reports
        // the two players as busy while the screens open.
        sessions.put(from.method_5667(), session);
        sessions.put(target.method_5667(), session);
        session.open(from, target);
        Animations.tradeStart(from, target);
    }

    public static void deny(class_3222 target, String fromName) {
        Request r = take(target, fromName);
        if (r == null) {
            target.method_7353(net.minecraft.class_2561.method_43470("§cЗапрос на обмен не найден или уже устарел."), false);
            return;
        }
        target.method_7353(net.minecraft.class_2561.method_43470("§7Вы отказались от обмена."), false);
        MinecraftServer server = target.method_5682();
        class_3222 from = server == null ? null : server.method_3760().method_14602(r.from());
        if (from != null) {
            from.method_7353(net.minecraft.class_2561.method_43470("§c" + target.method_5477().getString()
                    + " отказался(ась) от обмена."), false);
            Effects.denied(from);
        }
    }

    // ===== Сессии =====

    public static void tick(MinecraftServer server) {
        // Runs every 20th call. Each run drops expired requests and checks session health.
        if (++tickCounter < 20) return;
        tickCounter = 0;
        long now = System.currentTimeMillis();
        requests.removeIf(r -> r.expires() < now);
        // Iterates over a copy, so cancelling sessions can change the map without disturbing this
        // loop.
        for (TradeSession s : new ArrayList<>(sessions.values())) {
            // A session gets a grace period of just over 3 seconds after creation before an
            // unhealthy state cancels it.
            if (now - s.createdAt() > 3000L && !s.isHealthy()) {
                s.cancel("§cОбмен отменён.");
            }
        }
    }

    public static void onDisconnect(class_3222 player) {
        // Requests are dropped in both directions, sent and received, so none can be accepted for
        // an offline player.
        requests.removeIf(r -> r.from().equals(player.method_5667()) || r.to().equals(player.method_5667()));
        TradeSession s = sessions.get(player.method_5667());
        if (s != null) {
            s.cancel("§cИгрок " + player.method_5477().getString() + " вышел. Обмен отменён.");
        }
    }

    public static void cancelAll(MinecraftServer server) {
        for (TradeSession s : new ArrayList<>(sessions.values())) {
            s.cancel("§cСервер останавливается. Обмен отменён.");
        }
        // Sessions are cancelled first and pending requests are cleared afterwards, leaving no
        // trade state behind.
        requests.clear();
    }
}
