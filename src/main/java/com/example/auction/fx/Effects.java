/*
 * Plays particle and sound effects at or around positions read from class_3222 objects, one public
 * static method per game event, with no instance state. Nearly every method goes through the
 * private helpers sound and fx, which read the position from method_19538 and emit into the world
 * returned by method_51469; coins, bits and title build on them. The transfer and teleport methods
 * (pay, ktp, jump) compute their own points instead. ktp and jump must play departure effects,
 * then call method_14251, then read the position again for arrival effects.
 */
package com.example.auction.fx;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2392;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5903;
import net.minecraft.class_5904;
import net.minecraft.class_5905;
import net.minecraft.server.MinecraftServer;

/**
 * Все визуальные и звуковые эффекты плагина, сведённые в одно место.
 * Эффекты всегда идут от позиции игрока.
 */
public final class Effects {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * methods.
     */
    private Effects() {}

    // ──────────────── базовые хелперы ────────────────

    private static void sound(class_3222 p, class_3414 s, float vol, float pitch) {
        // The sound is placed at the exact position read here, always in category
        // class_3419.field_15248, with a null first argument to method_43128.
        class_243 v = p.method_19538();
        p.method_51469().method_43128(null, v.field_1352, v.field_1351, v.field_1350, s, class_3419.field_15248, vol, pitch);
    }

    /**
     * The same spread value is passed for all three axes, so particles scatter in a cube, and yOff
     * is added to the height only; count, spread and speed go straight through to method_14199.
     */
    private static void fx(class_3222 p, class_2394 opt, double yOff, int count,
                           double spread, double speed) {
        class_243 v = p.method_19538();
        p.method_51469().method_14199(opt, v.field_1352, v.field_1351 + yOff, v.field_1350, count, spread, spread, spread, speed);
    }

    /**
     * A new class_1799 of the given item is created on each call and wrapped with
     * class_2398.field_11218, so one helper serves any item.
     */
    private static class_2394 bits(class_1792 item) {
        return new class_2392(class_2398.field_11218, new class_1799(item));
    }

    /** Монеты над головой и искры вокруг игрока. */
    private static void coins(class_3222 p, int count) {
        // The coin particles sit 2.4 above the position and the sparks 1.2 above it. The spark
        // count uses integer division with a floor of 3: count 10 gives 3, 16 gives 5, 18 gives 6,
        // and 8 gives max(3, 2), which is 3.
        fx(p, bits(class_1802.field_8397), 2.4, count, 0.45, 0);
        fx(p, class_2398.field_11211, 1.2, Math.max(3, count / 3), 0.5, 0);
    }

    // ──────────────── покупка / продажа в аукционе ────────────────

    /** Открытие меню. */
    public static void menuOpen(class_3222 p) {
        sound(p, class_3417.field_14952, 0.6f, 1.4f);
        fx(p, class_2398.field_11215, 1.0, 14, 0.5, 0.4);
    }

    /** ✦ Листинг: искры + монеты. */
    public static void listed(class_3222 p) {
        // With count 10, coins emits 10 item particles and 3 sparks before the sound plays.
        coins(p, 10);
        sound(p, class_3417.field_14627, 0.8f, 1.2f);
    }

    /** ✦ Покупка: вихрь счастья + подтверждение. */
    public static void bought(class_3222 p) {
        fx(p, class_2398.field_11211, 1.2, 10, 0.5, 0);
        sound(p, class_3417.field_14933, 1.0f, 1.1f);
    }

    /** Продавцу — монеты и звон. */
    public static void soldTo(class_3222 seller) {
        // The seller gets 16 coin particles and 5 sparks, plus two overlapping sounds, with the
        // second quieter and higher pitched.
        coins(seller, 16);
        sound(seller, class_3417.field_14627, 1.0f, 1.0f);
        sound(seller, class_3417.field_14709, 0.5f, 1.4f);
    }

    /** Внесение/вывод на/со счёта. */
    public static void bank(class_3222 p, boolean buying) {
        // When buying is true, the player gets only sparks and a sound. Otherwise coins(p, 8)
        // runs, giving 8 coins and 3 sparks with a higher-pitched sound.
        if (buying) {
            fx(p, class_2398.field_11211, 1.2, 8, 0.4, 0);
            sound(p, class_3417.field_15197, 0.8f, 1.0f);
        } else {
            coins(p, 8);
            sound(p, class_3417.field_14627, 0.8f, 1.5f);
        }
    }

    /** ✦ Перевод кредитов: монеты летят отправитель→получатель, доходят — звон. */
    public static void pay(class_3222 from, class_3222 to) {
        // траектория «летящих» монет к получателю
        if (from.method_51469() == to.method_51469()) {
            // The trail is drawn between the two method_33571 points rather than the method_19538
            // positions that the other effects use.
            class_243 a = from.method_33571();
            class_243 b = to.method_33571();
            // The trail is skipped when the two points are 48 or more apart, but the sounds and
            // the recipient's coins below still play.
            if (a.method_1022(b) < 48) {
                // The loop runs 15 times because both ends are included. i / 14.0 runs from 0.0 to
                // 1.0, so the first particle is at the sender's point, the last at the
                // recipient's, and the step is one fourteenth of the distance.
                for (int i = 0; i <= 14; i++) {
                    // method_35590 gives a point that moves from a toward b as the fraction grows.
                    // All particles are sent into the sender's world, which the == check above has
                    // shown is the recipient's as well.
                    class_243 pt = a.method_35590(b, i / 14.0);
                    from.method_51469().method_14199(bits(class_1802.field_8397), pt.field_1352, pt.field_1351, pt.field_1350,
                            1, 0.05, 0.05, 0.05, 0);
                }
            }
        }
        // The sender's sound plays whether or not the trail was drawn, including when the two are
        // in different worlds.
        sound(from, class_3417.field_15197, 0.8f, 0.8f);
        // получателю — приход с «звоном»
        coins(to, 14);
        // coins(to, 14) has just emitted 14 coins and 4 sparks at the recipient. These two sounds
        // use the same settings as soldTo.
        sound(to, class_3417.field_14627, 1.0f, 1.0f);
        sound(to, class_3417.field_14709, 0.5f, 1.4f);
    }

    /** ✦ Выдача/списание администратором. */
    public static void adminGrant(class_3222 p) {
        // 18 coins give 6 sparks, and 20 more particles of another type are added at a speed of
        // 0.3.
        coins(p, 18);
        fx(p, class_2398.field_11220, 1.0, 20, 0.5, 0.3);
        sound(p, class_3417.field_14709, 1.0f, 1.0f);
    }

    // ──────────────── аукцион: открыт/закрыт ────────────────

    public static void auctionGlobal(MinecraftServer server, boolean open) {
        // Each entry in the list from method_3760().method_14571() gets the full title, sound and
        // particle set, each at its own position. An empty list does nothing.
        for (class_3222 p : server.method_3760().method_14571()) {
            auctionPlayer(p, open);
        }
    }

    public static void auctionPlayer(class_3222 p, boolean open) {
        // The open state shows the green title with sparks. The closed state shows the red title
        // with a low-pitched sound and slow smoke-like particles at a speed of 0.02.
        if (open) {
            title(p, "§aАУКЦИОН ОТКРЫТ", "§7Можно торговать");
            sound(p, class_3417.field_15195, 0.8f, 1.0f);
            fx(p, class_2398.field_11211, 1.2, 12, 0.6, 0);
        } else {
            title(p, "§cАУКЦИОН ЗАКРЫТ", "§7Торговля временно недоступна");
            sound(p, class_3417.field_17265, 1.0f, 0.7f);
            fx(p, class_2398.field_11251, 1.0, 12, 0.5, 0.02);
        }
    }

    // ──────────────── дом ────────────────

    /** Заметная анимация установки дома: кольцо частиц вокруг + яркий хлопок. */
    public static void homeSet(class_3222 p) {
        class_243 v = p.method_19538();
        class_3218 lvl = p.method_51469();
        // кольцо вокруг точки установки
        for (int i = 0; i < 24; i++) {
            // Angles step by π/12, which is 15 degrees, so 24 points close a full circle from 0 to
            // 345 degrees. cos and sin scaled by 1.1 place each point on a ring of radius 1.1,
            // raised 0.1 above the position.
            double a = Math.PI * i / 12.0;
            lvl.method_14199(class_2398.field_11207,
                    v.field_1352 + Math.cos(a) * 1.1, v.field_1351 + 0.1, v.field_1350 + Math.sin(a) * 1.1,
                    1, 0, 0.1, 0, 0.02);
        }
        // After the ring, a burst of 20 particles at a height of 1.0 with a speed of 0.5 forms the
        // bright pop.
        fx(p, class_2398.field_11215, 1.0, 20, 0.5, 0.5);
        sound(p, class_3417.field_14703, 0.6f, 1.5f);
    }

    // ──────────────── варп ✦ ────────────────

    public static void warpPrivate(class_3222 p, boolean locked) {
        // Locking and unlocking use different sounds and particle types, but both are centred 1.0
        // to 1.2 above the position.
        if (locked) {
            sound(p, class_3417.field_15131, 1.0f, 0.8f);
            fx(p, class_2398.field_11205, 1.0, 14, 0.4, 0.1);
        } else {
            sound(p, class_3417.field_15082, 1.0f, 1.0f);
            fx(p, class_2398.field_11211, 1.2, 10, 0.5, 0);
        }
    }

    /** ✦ Переименование: печать + искры. */
    public static void warpRenamed(class_3222 p) {
        sound(p, class_3417.field_14559, 0.6f, 1.4f);
        fx(p, class_2398.field_11215, 1.2, 25, 0.6, 0.5);
    }

    public static void warpDeleted(class_3222 p) {
        sound(p, class_3417.field_19344, 1.0f, 1.0f);
        // Two particle types are layered, 20 slow ones and then 10 more, using the same particle
        // pair as vanishOut.
        fx(p, class_2398.field_11251, 1.0, 20, 0.5, 0.03);
        fx(p, class_2398.field_11203, 1.0, 10, 0.4, 0.05);
    }

    // ──────────────── админ ────────────────

    /** ✦ Телепорт игрока к админу: эффекты В ТОЧКАХ до и после. */
    public static void ktp(class_3222 admin, class_3222 target) {
        // ─── отправление: эффекты в точке старта ───
        class_243 a = target.method_19538();
        // The world and position are captured before method_14251, so all departure effects land
        // where the target stood, even if the move changes worlds.
        class_3218 la = target.method_51469();
        // There are 50 particles spread 0.8 vertically and 0.4 sideways around a point one block
        // up, plus one unspread particle of a second type at the same spot.
        la.method_14199(class_2398.field_23190, a.field_1352, a.field_1351 + 1, a.field_1350, 50, 0.4, 0.8, 0.4, 0.2);
        la.method_14199(class_2398.field_17909, a.field_1352, a.field_1351 + 1, a.field_1350, 1, 0, 0, 0, 0);
        la.method_43128(null, a.field_1352, a.field_1351, a.field_1350, class_3417.field_14879,
                class_3419.field_15248, 1.0f, 1.0f);
        // ─── телепорт: к админу, строго после анимации старта ───
        target.method_14251(admin.method_51469(), admin.method_23317(), admin.method_23318(), admin.method_23321(),
                admin.method_36454(), admin.method_36455());
        // ─── прибытие: эффекты в точке финиша ───
        class_243 b = target.method_19538();
        // The position and world are read again after the move. Reusing a and la would play the
        // arrival effects back at the starting point. Arrival is pitched at 1.2 against 1.0 at
        // departure, so the two sounds differ.
        class_3218 lb = target.method_51469();
        lb.method_14199(class_2398.field_11214, b.field_1352, b.field_1351 + 1, b.field_1350, 50, 0.4, 0.8, 0.4, 0.3);
        lb.method_14199(class_2398.field_11207, b.field_1352, b.field_1351 + 1, b.field_1350, 20, 0.3, 0.8, 0.3, 0.15);
        lb.method_43128(null, b.field_1352, b.field_1351, b.field_1350, class_3417.field_14879,
                class_3419.field_15248, 1.0f, 1.2f);
    }

    /** Запрос на обмен: звук + искры у получателя. */
    public static void tradeRequest(class_3222 target) {
        // There is one sound and two particle layers: 3 particles 2.2 above the position at speed
        // 1.0, then 12 sparks at 1.2.
        sound(target, class_3417.field_14627, 1.0f, 1.5f);
        fx(target, class_2398.field_11224, 2.2, 3, 0.2, 1.0);
        fx(target, class_2398.field_11215, 1.2, 12, 0.5, 0.5);
    }

    /** Отказ: звук и дым. */
    public static void denied(class_3222 p) {
        sound(p, class_3417.field_15008, 1.0f, 1.0f);
        fx(p, class_2398.field_11251, 1.5, 10, 0.4, 0.02);
    }

    /**
     * Four particle layers are added to two sounds, including the same single unspread particle
     * that the ktp and jump departures use.
     */
    public static void vanishOut(class_3222 p) {
        sound(p, class_3417.field_14879, 0.8f, 1.6f);
        sound(p, class_3417.field_14941, 1.0f, 1.0f);
        fx(p, class_2398.field_11203, 1.0, 30, 0.4, 0.05);
        fx(p, class_2398.field_11251, 1.0, 30, 0.4, 0.03);
        fx(p, class_2398.field_23190, 1.0, 40, 0.4, 0.2);
        fx(p, class_2398.field_17909, 1.0, 1, 0, 0);
    }

    public static void vanishIn(class_3222 p) {
        sound(p, class_3417.field_14879, 0.8f, 1.1f);
        // The layers match the arrival effects of ktp and jump, but each one is emitted through fx
        // at the current position.
        fx(p, class_2398.field_11214, 1.0, 40, 0.4, 0.3);
        fx(p, class_2398.field_11207, 1.0, 20, 0.4, 0.1);
        fx(p, class_2398.field_11204, 1.0, 15, 0.4, 0.05);
    }

    // ──────────────── вход / выход ────────────────

    public static void leave(class_3222 p) {
        sound(p, class_3417.field_14879, 0.7f, 1.4f);
        fx(p, class_2398.field_11203, 1.0, 25, 0.4, 0.05);
        fx(p, class_2398.field_23190, 1.0, 35, 0.4, 0.2);
        fx(p, class_2398.field_11251, 1.0, 12, 0.4, 0.02);
    }

    public static void join(class_3222 p) {
        sound(p, class_3417.field_14879, 0.7f, 1.0f);
        fx(p, class_2398.field_11214, 1.0, 35, 0.4, 0.3);
        fx(p, class_2398.field_11207, 1.0, 15, 0.4, 0.1);
    }

    /**
     * The title is sent before any sound, and two sounds bracket 90 particles in two layers at a
     * height of 1.2.
     */
    public static void welcome(class_3222 p) {
        title(p, "§6Добро пожаловать!", "§7Приятной игры на сервере");
        sound(p, class_3417.field_15195, 1.0f, 1.0f);
        fx(p, class_2398.field_11248, 1.2, 60, 0.6, 0.2);
        fx(p, class_2398.field_11220, 1.2, 30, 0.5, 0.3);
        sound(p, class_3417.field_14917, 1.0f, 1.0f);
    }

    // ──────────────── мелочь ────────────────

    public static void spawnSet(class_3222 p) {
        sound(p, class_3417.field_14703, 1.0f, 1.0f);
        sound(p, class_3417.field_15195, 0.8f, 1.2f);
        // вертикальный столб частиц
        class_243 v = p.method_19538();
        class_3218 lvl = p.method_51469();
        // Each of the 20 layers sits 0.2 higher than the last, from 0.0 up to 3.8, with 2
        // particles per layer and almost no sideways spread, for 40 particles in total.
        for (int i = 0; i < 20; i++) {
            lvl.method_14199(class_2398.field_11207, v.field_1352, v.field_1351 + i * 0.2, v.field_1350,
                    2, 0.05, 0, 0.05, 0);
        }
        // The burst at 1.0 is added after the column, so it plays last.
        fx(p, class_2398.field_11220, 1.0, 30, 0.5, 0.3);
    }

    /**
     * This is a short confirmation with one sound and 12 particles, lighter than adminGrant.
     */
    public static void adminDone(class_3222 p) {
        sound(p, class_3417.field_14627, 0.8f, 1.3f);
        fx(p, class_2398.field_11215, 1.2, 12, 0.4, 0.3);
    }

    /**
     * Two layers are used, 25 particles at speed 0.3 and 10 at 0.1, both centred 1.0 above the
     * position.
     */
    public static void enderOpen(class_3222 p) {
        sound(p, class_3417.field_14952, 0.8f, 1.0f);
        fx(p, class_2398.field_11214, 1.0, 25, 0.5, 0.3);
        fx(p, class_2398.field_23190, 1.0, 10, 0.4, 0.1);
    }

    // ──────────────── shop ────────────────

    public static void shopBuy(class_3222 p) {
        // shopBuy differs from bought by a pitch of 1.0 instead of 1.1. The added coins(p, 8)
        // gives 8 coins and another 3 sparks on top of the 10 here.
        sound(p, class_3417.field_14933, 1.0f, 1.0f);
        fx(p, class_2398.field_11211, 1.2, 10, 0.5, 0);
        coins(p, 8);
    }

    /** ✦ Телепорт игрока в заданную точку. Эффекты В ТОЧКАХ до и после. */
    public static void jump(class_3222 mover, class_3218 world, double x, double y, double z,
                            float yaw, float pitch) {
        // ─── до телепорта: отправление ───
        class_243 a = mover.method_19538();
        // As in ktp, the departure is captured from the mover's own world before the move, because
        // world may be a different class_3218.
        class_3218 la = mover.method_51469();
        la.method_14199(class_2398.field_23190, a.field_1352, a.field_1351 + 1, a.field_1350, 50, 0.4, 0.8, 0.4, 0.2);
        la.method_14199(class_2398.field_17909, a.field_1352, a.field_1351 + 1, a.field_1350, 1, 0, 0, 0, 0);
        la.method_43128(null, a.field_1352, a.field_1351, a.field_1350, class_3417.field_14879,
                class_3419.field_15248, 1.0f, 1.0f);

        // ─── телепорт ───
        mover.method_14251(world, x, y, z, yaw, pitch);

        // ─── после телепорта: прибытие ───
        class_243 b = mover.method_19538();
        // The position is read after method_14251 so the arrival effects appear at the given
        // coordinates as applied, in whatever world the mover is in now.
        class_3218 lb = mover.method_51469();
        lb.method_14199(class_2398.field_11214, b.field_1352, b.field_1351 + 1, b.field_1350, 50, 0.4, 0.8, 0.4, 0.3);
        lb.method_14199(class_2398.field_11207, b.field_1352, b.field_1351 + 1, b.field_1350, 20, 0.3, 0.8, 0.3, 0.15);
        lb.method_43128(null, b.field_1352, b.field_1351, b.field_1350, class_3417.field_14879,
                class_3419.field_15248, 1.0f, 1.2f);
    }

    /** Короткий заголовок на экране (title + subtitle). */
    private static void title(class_3222 p, String title, String subtitle) {
        // Three objects are sent through field_13987 in this order: a class_5905 built from 5, 40
        // and 10, then the subtitle, and the title last.
        p.field_13987.method_14364(new class_5905(5, 40, 10));
        p.field_13987.method_14364(new class_5903(class_2561.method_43470(subtitle)));
        p.field_13987.method_14364(new class_5904(class_2561.method_43470(title)));
    }
}
