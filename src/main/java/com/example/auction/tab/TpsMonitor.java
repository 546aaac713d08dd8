/*
 * Derives a tick rate from the server's average milliseconds per tick. It also formats both values
 * into a coloured line with one decimal each, which `TabList` puts in the footer.
 */
package com.example.auction.tab;

import java.util.Locale;

import net.minecraft.server.MinecraftServer;

/** Считает TPS из ванильного MSPT. */
public final class TpsMonitor {

    private TpsMonitor() {}

    public static double mspt(MinecraftServer server) {
        return server.method_54832();
    }

    /** TPS = 20 при MSPT ≤ 50, иначе 1000/MSPT; максимум 20. */
    public static double tps(MinecraftServer server) {
        // Raising MSPT to at least 50 caps TPS at 20. For example, 80 ms gives 1000/80 = 12.5 TPS,
        // which is coloured red.
        return Math.min(20.0, 1000.0 / Math.max(50.0, mspt(server)));
    }

    /** Строка для tab/скорборда с цветами по здоровью. */
    public static String line(MinecraftServer server) {
        double tps = tps(server);
        double mspt = mspt(server);
        String tpsColor = tps >= 19 ? "§a" : tps >= 15 ? "§e" : "§c";
        // MSPT is coloured on its own scale: up to 40 is green, up to 50 is yellow, and anything
        // above is red.
        String msptColor = mspt <= 40 ? "§a" : mspt <= 50 ? "§e" : "§c";
        return "§7TPS: " + tpsColor + String.format(Locale.ROOT, "%.1f", tps)
                + " §8| §7MSPT: " + msptColor + String.format(Locale.ROOT, "%.1f", mspt) + " мс";
    }
}
