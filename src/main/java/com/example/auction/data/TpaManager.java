/*
 * Keeps a list of pending teleport requests from one player to another, each expiring sixty
 * seconds after it was sent. request records or replaces the entry for that pair of players. It
 * then sends the target a chat line with clickable accept and deny buttons that run the tpa
 * command with the sender's name. accept and deny look the entry up by target and that name,
 * consume it, and then either start the teleport animation or notify the sender. tick drops
 * expired entries, and take also refuses an expired entry it finds, so expiry holds even between
 * ticks.
 */
package com.example.auction.data;

import com.example.auction.fx.Animations;
import com.example.auction.fx.Effects;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_124;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2568;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.server.MinecraftServer;

/**
 * TPA-запросы: игрок просит телепорт к другому игроку, цель подтверждает кликом.
 * После подтверждения запускается {@link Animations#tpaTeleport}.
 * Запросы истекают через 60 секунд.
 */
public final class TpaManager {

    /**
     * Lifetime of a request: one sent at 1000 ms expires at 61000 ms and can still be accepted at
     * exactly 61000.
     */
    private static final long TTL_MS = 60_000;

    /**
     * expires is an absolute wall-clock time in milliseconds; fromName is captured at send time
     * and is what the click buttons pass and take matches against.
     */
    private record Request(UUID from, String fromName, UUID to, long expires) {}

    /**
     * Shared by request, take and tick; request keeps at most one entry per sender and target
     * pair.
     */
    private static final List<Request> requests = new ArrayList<>();

    private TpaManager() {}

    public static void request(class_3222 from, class_3222 to) {
        // Players are compared by UUID, so a request to oneself is refused before anything is
        // stored.
        if (from.method_5667().equals(to.method_5667())) {
            from.method_7353(class_2561.method_43470("§cНельзя отправить запрос самому себе!"), false);
            return;
        }
        // A vanished target that the sender may not see gets the same reply as an absent player,
        // so nothing is stored or shown to them.
        if (Vanish.hiddenFrom(to, from)) {        // нельзя тянуть невидимку просто по нику
            from.method_7353(class_2561.method_43470("§cИгрок не найден."), false);
            return;
        }
        String fromName = from.method_5477().getString();
        // Не плодим дубли - один запрос на пару игроков заменяет прежний
        requests.removeIf(r -> r.from().equals(from.method_5667()) && r.to().equals(to.method_5667()));
        // Expiry counts from now, so resending restarts the full sixty seconds.
        requests.add(new Request(from.method_5667(), fromName, to.method_5667(),
                System.currentTimeMillis() + TTL_MS));

        from.method_7353(class_2561.method_43470("§aЗапрос на телепорт отправлен игроку §e"
                + to.method_5477().getString() + "§a. Он действует 60 секунд."), false);
        Effects.tradeRequest(to);

        // Clicking runs the accept command with the sender's name as its argument; the deny button
        // below does the same for deny.
        class_5250 accept = class_2561.method_43470("[Принять]").method_27695(class_124.field_1060, class_124.field_1067)
                .method_27694(s -> s.method_10958(new class_2558(class_2558.class_2559.field_11750,
                                "/tpa accept " + fromName))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43470("Игрок телепортируется к вам"))));
        class_5250 deny = class_2561.method_43470("[Отклонить]").method_27695(class_124.field_1061, class_124.field_1067)
                .method_27694(s -> s.method_10958(new class_2558(class_2558.class_2559.field_11750,
                                "/tpa deny " + fromName))
                        .method_10949(new class_2568(class_2568.class_5247.field_24342,
                                class_2561.method_43470("Отказать"))));
        to.method_7353(class_2561.method_43470("Игрок ").method_27692(class_124.field_1080)
                .method_10852(class_2561.method_43470(fromName).method_27692(class_124.field_1054))
                .method_10852(class_2561.method_43470(" хочет телепортироваться к вам.\n").method_27692(class_124.field_1080))
                .method_10852(accept).method_10852(class_2561.method_43470("  ")).method_10852(deny), false);
    }

    /**
     * Finds the first request addressed to target whose sender name matches ignoring case, removes
     * it whether or not it has expired, and returns it only if still valid. The removal inside the
     * loop is followed at once by return, so the iteration never continues after the list changes.
     */
    private static Request take(class_3222 target, String fromName) {
        long now = System.currentTimeMillis();
        for (Request r : requests) {
            if (r.to().equals(target.method_5667()) && r.fromName().equalsIgnoreCase(fromName)) {
                requests.remove(r);
                return r.expires() >= now ? r : null;   // нашли, но он уже истёк
            }
        }
        return null;
    }

    /**
     * The request is consumed before the sender is checked, so if the sender is offline or busy
     * the acceptance is lost and the sender must send a new request.
     */
    public static void accept(class_3222 target, String fromName) {
        Request r = take(target, fromName);
        if (r == null) {
            target.method_7353(class_2561.method_43470("§cЗапрос не найден или устарел."), false);
            return;
        }
        // The sender is resolved by the UUID stored in the request; with no server the same
        // offline reply is given.
        MinecraftServer server = target.method_5682();
        class_3222 from = server == null ? null
                : server.method_3760().method_14602(r.from());
        if (from == null) {
            target.method_7353(class_2561.method_43470("§cИгрок " + r.fromName() + " уже не в сети."), false);
            return;
        }
        // Only the sender's animation state is checked, because tpaTeleport moves the sender to
        // the target.
        if (Animations.isBusy(from.method_5667())) {
            target.method_7353(class_2561.method_43470("§cУ игрока " + r.fromName()
                    + " сейчас идёт другая анимация. Пусть повторит запрос чуть позже."), false);
            from.method_7353(class_2561.method_43470("§cИгрок принял запрос, но у вас идёт анимация"
                    + " - повторите запрос."), false);
            return;
        }
        target.method_7353(class_2561.method_43470("§aВы приняли запрос. §e" + r.fromName()
                + "§a телепортируется к вам."), false);
        Animations.tpaTeleport(from, target);
    }

    /**
     * Consumes the request just as accept does; the sender is told and gets the denial effect only
     * if still online.
     */
    public static void deny(class_3222 target, String fromName) {
        Request r = take(target, fromName);
        if (r == null) {
            target.method_7353(class_2561.method_43470("§cЗапрос не найден или устарел."), false);
            return;
        }
        target.method_7353(class_2561.method_43470("§7Вы отклонили запрос."), false);
        MinecraftServer server = target.method_5682();
        class_3222 from = server == null ? null
                : server.method_3760().method_14602(r.from());
        if (from != null) {
            from.method_7353(class_2561.method_43470("§c" + target.method_5477().getString()
                    + " отклонил(а) запрос на телепорт."), false);
            Effects.denied(from);
        }
    }

    /** Выкидывает протухшие запросы. */
    public static void tick() {
        // Strict less-than matches take, where a request whose expiry equals now still counts as
        // valid.
        long now = System.currentTimeMillis();
        requests.removeIf(r -> r.expires() < now);
    }
}
