/*
 * Draws a client HUD with four parts: a health bar with a lagging damage trail and a numeric
 * readout, food and saturation bars, an air bar shown only while air is not full, and a crystal
 * balance box whose number rolls toward the latest server value. The balance comes from the
 * BalancePayload receiver that init registers, and init must run before anything is drawn. A
 * disconnect sets the balance back to -1, which hides the box. All state sits in static fields
 * that the receiver, the disconnect hook and the render callback read and write.
 */
package com.example.auction.client;

import com.example.auction.net.BalancePayload;

import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5134;
import net.minecraft.class_746;
import net.minecraft.class_9779;

/**
 * HUD: строка здоровья с точной цифрой, полоска голода, полоска воздуха
 * и баланс в кристаллах в левом нижнем углу.
 */
public final class SoulsHud {
    private static final class_2960 CRYSTAL = class_2960.method_60655("auctionmod", "textures/gui/crystal.png");
    /**
     * -1 means no balance is known yet; render draws the crystal box only once this is 0 or more.
     */
    private static long balance = -1;
    /**
     * The number currently on screen, moved a step toward balance on every frame by drawCrystals.
     */
    private static double shown;

    private SoulsHud() {}

    public static void init() {
        ClientPlayNetworking.registerGlobalReceiver(BalancePayload.ID, (payload, context) -> {
            // On the first payload after startup or a disconnect, the display jumps straight to
            // the value instead of rolling up from a stale number.
            if (balance < 0) shown = payload.balance();
            balance = payload.balance();
        });
        // Leaving a server forgets its balance, so the next one starts hidden and snaps again.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> balance = -1);
        HudRenderCallback.EVENT.register(SoulsHud::render);
    }

    /**
     * Health level that the gold trail currently reaches; -1 until the first frame sets it to
     * current health.
     */
    private static float trail = -1f; // запаздывающий след урона

    private static void render(class_332 g, class_9779 tick) {
        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        if (p == null || mc.field_1690.field_1842) return;

        // 1) полоски только в режимах игры, где показываются шкалы состояния
        if (mc.field_1761 != null && mc.field_1761.method_2908()) {
            drawBars(g, mc, p);
        }

        // 2) баланс в кристаллах — как только он известен
        if (balance >= 0) drawCrystals(g, mc);
    }

    /** Строка здоровья (с точной цифрой) + полоска голода и воздуха. */
    private static void drawBars(class_332 g, class_310 mc, class_746 p) {
        // Max health is floored at 1 so the fill ratios below never divide by zero, and current
        // health is clamped into 0..max.
        float max = Math.max(1f, (float) p.method_45325(class_5134.field_23716));
        float hp = Math.max(0f, Math.min(p.method_6032(), max));
        // полоска метит недавний урон, потом догоняет
        if (trail < 0 || trail < hp) trail = hp;
        // Healing snaps the trail up to health at once. After damage the trail falls by 0.06 per
        // frame and never drops below health, so a drop from 20 to 14 shrinks the gold strip over
        // about 100 frames.
        trail = Math.max(hp, trail - 0.06f);
        // The bar is 70 pixels plus 4 per point of max health, capped at 220: max health 20 gives
        // 150, and from 37.5 up the width stays at 220.
        int x = 10, y = 10, width = (int) Math.min(220, 70 + max * 4), h = 9;
        frame(g, x, y, width, h);
        int fill = Math.round((width - 2) * hp / max);
        int tr = Math.round((width - 2) * trail / max);
        // The gold trail is painted first and the health fill on top of it, so gold shows only
        // between current health and the trail.
        g.method_25294(x + 1, y + 1, x + 1 + tr, y + h - 1, 0xFFD9A63A);
        // Below 30% of max health the fill switches to the brighter red.
        g.method_25294(x + 1, y + 1, x + 1 + fill, y + h - 1, hp / max < 0.3f ? 0xFFC62828 : 0xFF9E1B1B);
        g.method_25294(x + 1, y + 1, x + 1 + fill, y + 3, 0x55FFFFFF); // блик
        // поглощение жёлтым
        float absorption = p.method_6067();
        if (absorption > 0) {
            // Absorption is scaled against max health and capped at the inner width, so absorption
            // above max fills the strip instead of running past the frame.
            int aw = Math.min(width - 2, Math.round((width - 2) * absorption / max));
            g.method_25294(x + 1, y + h - 3, x + 1 + aw, y + h - 1, 0xFFE8C34A);
        }
        g.method_25303(mc.field_1772, String.format(Locale.ROOT, "%d / %d",
                Math.round(hp), Math.round(max)), x + width + 6, y + 1, 0xFFE8D9B5);

        // полоска голода
        int hw = 100, hh = 6, hy = y + h + 4;
        int food = p.method_7344().method_7586();
        frame(g, x, hy, hw, hh);
        // Food is measured out of 20 over the 98-pixel inner width: 10 food gives 49 pixels.
        int ff = Math.round((hw - 2) * food / 20f);
        g.method_25294(x + 1, hy + 1, x + 1 + ff, hy + hh - 1, food <= 6 ? 0xFFB5651D : 0xFF5E9B32);
        g.method_25294(x + 1, hy + 1, x + 1 + ff, hy + 2, 0x44FFFFFF);
        // насыщение — тонкая жёлтая полоса поверх
        float sat = p.method_7344().method_7589();
        if (sat > 0) {
            // Saturation is capped at 20 and is never drawn longer than the food fill.
            int sf = Math.min(ff, Math.round((hw - 2) * Math.min(20f, sat) / 20f));
            g.method_25294(x + 1, hy + hh - 2, x + 1 + sf, hy + hh - 1, 0xFFE8C34A);
        }

        // воздух — полоской только когда он не полный
        int air = p.method_5669(), maxAir = p.method_5748();
        if (air < maxAir) {
            int ay = hy + hh + 4;
            frame(g, x, ay, 70, 5);
            // Air below zero counts as empty, so the fill width never goes negative.
            int af = Math.round(68f * Math.max(0, air) / maxAir);
            g.method_25294(x + 1, ay + 1, x + 1 + af, ay + 4, 0xFF3C8DD9);
        }
    }

    /**
     * Draws three nested rectangles: a dark border one pixel outside the box, a brown rim, and a
     * dark interior inset by one pixel. That inset is why the callers fill from x + 1 across width
     * - 2.
     */
    private static void frame(class_332 g, int x, int y, int w, int h) {
        g.method_25294(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF14100C);
        g.method_25294(x, y, x + w, y + h, 0xFF8A7344);
        g.method_25294(x + 1, y + 1, x + w - 1, y + h - 1, 0xFF241C16);
    }

    private static void drawCrystals(class_332 g, class_310 mc) {
        // плавный счёт: цифра катится до нового значения, а не прыгает скачком
        double diff = balance - shown;
        // Each frame closes 12% of the remaining gap and snaps exactly once the gap is under 1.
        // Going from 0 to 1000 shows 120 on the first frame, then 225.6, and so on.
        shown += Math.abs(diff) < 1 ? diff : diff * 0.12;
        long value = Math.round(shown);

        // Groups thousands with spaces instead of commas: 1234567 becomes 1 234 567.
        String text = String.format(Locale.ROOT, "%,d", value).replace(',', ' ');
        int tw = mc.field_1772.method_1727(text);
        int h = mc.method_22683().method_4502();
        // The box width is 16 for the icon, plus 10 of padding on each side of the text. y is 28
        // pixels up from the height returned by method_4502.
        int x = 8, w = 16 + 10 + tw + 10, y = h - 28, bh = 20;
        g.method_25294(x - 1, y - 1, x + w + 1, y + bh + 1, 0xFF14100C);
        g.method_25294(x, y, x + w, y + bh, 0xFF8A7344);
        g.method_25294(x + 1, y + 1, x + w - 1, y + bh - 1, 0xCC1C1612);

        // кристалл 16px
        g.method_25290(CRYSTAL, x + 5, y + 2, 0, 0, 16, 16, 16, 16);
        // While the shown count is still more than 1 away from the balance, the text is drawn in a
        // lighter gold.
        g.method_25303(mc.field_1772, text, x + 26, y + 6,
                Math.abs(balance - shown) > 1 ? 0xFFFFE08A : 0xFFE8D9B5);
    }
}
