/*
 * Tracks chat mutes per player UUID. Each mute has an absolute expiry in epoch milliseconds, or 0
 * for a permanent mute. parseDuration turns text such as "2h30m" into a length, and mute turns
 * that length into an expiry. getMute and allowChat compare the expiry with the clock and drop
 * expired entries as they read them. Changes call AuctionManager.markDirty, and toNbt and fromNbt
 * save and restore the map.
 */
package com.example.auction.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

/**
 * Муты чата.
 */
public final class Moderation {

    /** Длительности больше 10 лет считаются ошибкой. */
    private static final long MAX_DURATION_MS = 10L * 365 * 24 * 60 * 60 * 1000;

    /** until = 0 — навсегда. */
    public record Mute(String name, long until, String reason) {}

    /**
     * WHOLE rejects anything not made entirely of number-unit pairs, so PART's find loop never
     * skips stray text. "2h30m" passes, but "2h 30m" does not because of the inner space.
     */
    private static final Pattern WHOLE = Pattern.compile("(\\d+[smhdw])+");
    private static final Pattern PART = Pattern.compile("(\\d+)([smhdw])");

    private static final Map<UUID, Mute> mutes = new HashMap<>();
    private Moderation() {}

    /** "10m" | "2h30m" | "1d" | "perm" → мс (0 = навсегда), -1 при ошибке. */
    public static long parseDuration(String text) {
        String s = text.toLowerCase(Locale.ROOT).trim();
        if (s.equals("perm") || s.equals("forever") || s.equals("навсегда")) return 0;
        if (!WHOLE.matcher(s).matches()) return -1;
        long total = 0;
        Matcher m = PART.matcher(s);
        while (m.find()) {
            long n;
            try {
                n = Long.parseLong(m.group(1));
            } catch (NumberFormatException e) {
                return -1; // больше, чем вмещает long
            }
            // Capping each number at 100 000 keeps n * unit inside long range even for weeks: 100
            // 000 × 604 800 000 is about 6e13.
            if (n > 100_000) return -1; // бессмысленно большое значение
            long unit = switch (m.group(2).charAt(0)) {
                case 's' -> 1_000L;
                case 'm' -> 60_000L;
                case 'h' -> 3_600_000L;
                case 'd' -> 86_400_000L;
                default -> 604_800_000L;
            };
            total += n * unit;
            // Checked after each part. "600w" is 600 × 604 800 000 = 362 880 000 000 ms, which is
            // above the ten-year limit of 315 360 000 000, so the result is -1.
            if (total > MAX_DURATION_MS) return -1;
        }
        // "0s" and "0m0h" add up to 0, which would read as permanent, so they are rejected
        // instead.
        return total == 0 ? -1 : total;
    }

    public static String format(long ms) {
        // Negative input prints as "0 сек.", and sub-second remainders are dropped.
        long s = Math.max(0, ms) / 1000;
        long d = s / 86_400; s %= 86_400;
        long h = s / 3_600; s %= 3_600;
        long m = s / 60; s %= 60;
        StringBuilder sb = new StringBuilder();
        if (d > 0) sb.append(d).append(" д. ");
        if (h > 0) sb.append(h).append(" ч. ");
        if (m > 0) sb.append(m).append(" мин. ");
        // Seconds appear only below one hour, or when nothing else was printed. 3 723 000 ms gives
        // "1 ч. 2 мин.", and 62 000 ms gives "1 мин. 2 сек.".
        if (d == 0 && h == 0 && (s > 0 || m == 0)) sb.append(s).append(" сек.");
        return sb.toString().trim();
    }

    public static String describe(long ms) { return ms == 0 ? "навсегда" : format(ms); }

    public static void mute(UUID id, String name, long durationMs, String reason) {
        // 0 stays 0, so a permanent mute is never compared with the clock. Any other length
        // becomes an absolute time, so it keeps counting across restarts.
        long until = durationMs == 0 ? 0 : System.currentTimeMillis() + durationMs;
        mutes.put(id, new Mute(name, until, reason));
        AuctionManager.markDirty();
    }

    public static boolean unmute(UUID id) {
        boolean removed = mutes.remove(id) != null;
        if (removed) AuctionManager.markDirty();
        return removed;
    }

    /** Активный мут или null (истёкший удаляется лениво). */
    public static Mute getMute(UUID id) {
        Mute m = mutes.get(id);
        if (m == null) return null;
        // An expiry equal to now already counts as expired. Expired mutes leave the map only here
        // or through unmute, so toNbt can still save ones that were never read again.
        if (m.until() != 0 && m.until() <= System.currentTimeMillis()) {
            mutes.remove(id);
            AuctionManager.markDirty();
            return null;
        }
        return m;
    }

    /** True, если чат разрешён; иначе сообщает игроку остаток мута. */
    public static boolean allowChat(class_3222 player) {
        Mute m = getMute(player.method_5667());
        if (m == null) return true;
        String left = m.until() == 0 ? "навсегда"
                : "осталось: " + format(m.until() - System.currentTimeMillis());
        player.method_7353(class_2561.method_43470(
                "§cВы заглушены (" + left + "). Причина: " + m.reason()), false);
        return false;
    }

    // ---- persistence ----

    static class_2487 toNbt() {
        class_2487 root = new class_2487();
        for (var e : mutes.entrySet()) {
            class_2487 c = new class_2487();
            c.method_10582("name", e.getValue().name());
            c.method_10544("until", e.getValue().until());
            c.method_10582("reason", e.getValue().reason());
            root.method_10566(e.getKey().toString(), c);
        }
        return root;
    }

    static void fromNbt(class_2487 root) {
        mutes.clear();
        for (String key : root.method_10541()) {
            class_2487 c = root.method_10562(key);
            mutes.put(UUID.fromString(key), new Mute(c.method_10558("name"),
                    c.method_10537("until"), c.method_10558("reason")));
        }
    }

    static void clear() {
        mutes.clear();
    }
}
