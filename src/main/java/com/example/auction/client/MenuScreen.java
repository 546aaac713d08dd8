/*
 * Draws and handles every menu of the mod as one container screen whose layout comes from the
 * handler's MenuLayout. The background texture and theme icon are drawn first. Each layout button
 * is then drawn as a stretched 16×16 sprite chosen by color and state, with its slot's item shown
 * as an icon, text or name and price; dialog layouts add an NPC portrait and typed-out text.
 * Clicks on a button become ordinary slot clicks, and the clicked slot is remembered for 120 ms so
 * the background pass can draw it pressed. The item in each button's slot is read on every frame,
 * so the slot contents decide what appears.
 */
package com.example.auction.client;

import static com.example.auction.AuctionMod.MOD_ID;

import com.example.auction.screen.ClientMenuHandler;
import com.example.auction.screen.MenuLayout;
import com.example.auction.screen.Ui;

import java.util.List;

import net.minecraft.class_1109;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_465;
import net.minecraft.class_5348;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

/**
 * Единый экран меню: фон рисуется по макету MenuLayout,
 * кнопки — 9-slice спрайты поверх.
 */
public class MenuScreen extends class_465<ClientMenuHandler> {

    /**
     * Each theme only supplies the header icon, read from textures/item/<name>.png in the mod
     * namespace; several themes share one, e.g. ADMIN and ROLE_PERMS both use shield.
     */
    public enum Theme {
        AUCTION("balance"), MY_LOTS("mylots"), EXPIRED("expired"),
        BANK("bank"), HOMES("home"), WARPS("warp"), WARP_MANAGE("gear"), CONFIRM("confirm"), TRADE("trade"),
        ADMIN("shield"), ADMIN_PLAYERS("users"), ADMIN_PLAYER("hammer"),
        TPA("portal"), RTP("dice"), SHOP("cart"), NPC("palette"),
        ROLES("star"), ROLE_EDIT("pencil"), ROLE_PERMS("shield"), DIALOG("users");

        private final class_2960 icon;
        Theme(String icon) {
            this.icon = class_2960.method_60655(MOD_ID, "textures/item/" + icon + ".png");
        }
    }

    /** Файл виджета со спрайт-листом 16×16: по 4 на цвет (синий/зелёный/красный/серый). */
    private static final class_2960 WIDGETS =
            class_2960.method_60655(MOD_ID, "textures/gui/widgets.png");
    /**
     * Size of the widgets sheet passed to every sprite draw in nine; sprite coordinates must stay
     * inside it.
     */
    private static final int TEX = 256;

    private final MenuLayout layout;
    private final Theme theme;
    private final List<MenuLayout.Btn> buttons;
    /**
     * Slot of the last clicked button and the time until which it is drawn pressed; -1 means
     * nothing has been clicked yet.
     */
    private int pressedSlot = -1;
    private long pressedUntil = 0;
    /**
     * Set when the screen is built; the dialog typing is timed from here, so reopening the menu
     * restarts it.
     */
    private final long openedAt = System.currentTimeMillis();

    public MenuScreen(ClientMenuHandler handler, class_1661 inv, class_2561 title, Theme theme) {
        super(handler, inv, title);
        this.layout = handler.getLayout();
        this.theme = theme;
        this.buttons = layout.buttons();
        // Screen size is taken from the layout, so each menu can have its own size.
        this.field_2792 = layout.width();
        this.field_2779 = layout.height();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        method_2380(context, mouseX, mouseY);
        // Тултип предмета под курсором (кроме диалога), даже если кнопка целиком текстом.
        for (MenuLayout.Btn b : buttons) {
            class_1799 st = field_2797.method_7611(b.slot()).method_7677();
            if (!st.method_7960() && layout != MenuLayout.DIALOG
                    && inside(mouseX, mouseY, field_2776 + b.x(), field_2800 + b.y(), b.w(), b.h())) {
                context.method_51446(field_22793, st, mouseX, mouseY);
                break;
            }
        }
    }

    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        // All button and icon positions are layout coordinates offset by field_2776 and
        // field_2800.
        context.method_25302(layout.texture(), field_2776, field_2800, 0, 0, field_2792, field_2779);

        // Иконка раздела в заголовке.
        context.method_25290(theme.icon, field_2776 + 9, field_2800 + 6, 0, 0, 16, 16, 16, 16);

        long now = System.currentTimeMillis();
        for (MenuLayout.Btn b : buttons) {
            class_1799 st = field_2797.method_7611(b.slot()).method_7677();
            boolean has = !st.method_7960();
            if (!has && !b.drawWhenEmpty()) continue;  // пустой слот без отрисовки

            int bx = field_2776 + b.x(), by = field_2800 + b.y();
            // INFO buttons and empty slots never hover or press, since only clickable buttons
            // react to the mouse.
            boolean clickable = has && b.kind() != MenuLayout.Kind.INFO;
            boolean hover = clickable && inside(mouseX, mouseY, bx, by, b.w(), b.h());
            boolean press = clickable && pressedSlot == b.slot() && now < pressedUntil;

            // Строка спрайта — цвет, столбец — состояние (обычное/hover/нажатие/пустое).
            int v = switch (b.color()) {
                case BLUE -> 0; case GREEN -> 16; case RED -> 32; case GRAY -> 48;
            };
            int u = !has ? 48 : press ? 32 : hover ? 16 : 0;
            if (!has) v = 48; // пустой пейджер — серый
            nine(context, u, v, bx, by, b.w(), b.h());

            if (!has) {
                // The pager arrow is picked by slot number alone: slot 45 shows "<" and every
                // other empty drawn slot shows ">".
                String arrow = b.slot() == 45 ? "<" : ">";
                context.method_25300(field_22793, arrow, bx + b.w() / 2, by + b.h() / 2 - 4, 0x7C84A8);
                continue;
            }
            // While pressed, the content shifts down 1 px along with the pressed sprite column.
            drawContent(context, b, st, bx, by + (press ? 1 : 0));
        }
        // The dialog is drawn last so the portrait and text sit on top of the buttons.
        if (layout == MenuLayout.DIALOG) drawDialog(context, now);
    }

    private void drawContent(class_332 c, MenuLayout.Btn b, class_1799 st, int bx, int by) {
        int w = b.w(), h = b.h();
        switch (b.kind()) {
            // ICON and TALL center a 16×16 icon; e.g. a 24×40 button puts it at offset (4, 12).
            case ICON, TALL -> drawIcon(c, st, bx + (w - 16) / 2, by + (h - 16) / 2);
            case WIDE -> {
                drawIcon(c, st, bx + 4, by + (h - 16) / 2);
                // Names start 26 px in, after the icon, and are trimmed to the button width minus
                // 32.
                String name = field_22793.method_27523(plain(st.method_7964().getString()), w - 32);
                c.method_25303(field_22793, name, bx + 26, by + (h - 8) / 2 + 1, 0xFFFFFF);
            }
            case WIDE2 -> {  // иконка + имя слева, цена справа
                drawIcon(c, st, bx + 4, by + (h - 16) / 2);
                String price = firstLore(st);
                int pw = field_22793.method_1727(price);
                // The price width is measured first so the name gets what remains; e.g. w=160 and
                // a 30 px price leave the name 90 px.
                String name = field_22793.method_27523(plain(st.method_7964().getString()), w - 40 - pw);
                c.method_25303(field_22793, name, bx + 26, by + (h - 8) / 2 + 1, 0xFFFFFF);
                c.method_25303(field_22793, price, bx + w - 6 - pw, by + (h - 8) / 2 + 1, 0xFFD060);
            }
            case TEXT -> {
                // A label set in the layout wins over the item name.
                String t = b.label().isEmpty() ? label(st) : b.label();
                c.method_25300(field_22793, t, bx + w / 2, by + (h - 8) / 2, 0xFFFFFF);
            }
            case BIG -> {
                String n = field_22793.method_27523(label(st), w - 6);
                c.method_25300(field_22793, n, bx + w / 2, by + (h - 8) / 2, 0xFFFFFF);
            }
            case INFO -> {
                if (!b.label().isEmpty()) {
                    // Подпись задана макетом.
                    c.method_25300(field_22793, b.label(),
                            bx + w / 2, by + (h - 8) / 2, 0xFFFFFF);
                } else if (st.method_31574(class_1802.field_8407)
                        && !st.method_57826(class_9334.field_49637)) {
                    // Info без иконки — текст по центру.
                    c.method_25300(field_22793, label(st),
                            bx + w / 2, by + (h - 8) / 2, 0xFFFFFF);
                } else {
                    // Otherwise the item is drawn as an icon, as on an ICON button, but the button
                    // stays unclickable.
                    drawIcon(c, st, bx + (w - 16) / 2, by + (h - 16) / 2);
                }
            }
        }
    }

    /** Роль NPC (десятки кода custom_model_data − 100) → префикс файла скина в textures/entity/. */
    private static final String[] NPC_FILES = {"banker", "shop", "auctioneer"};

    /** Диалог с NPC: лицо скина в портрете, имя, печатающийся текст (lore слота). */
    private void drawDialog(class_332 c, long now) {
        class_1799 data = field_2797.method_7611(layout.dataSlot()).method_7677();
        if (data.method_7960()) return;

        // Скин NPC по custom_model_data, крупно, с двумя слоями (лицо + шляпа).
        class_9280 cmd = data.method_57824(class_9334.field_49637);
        int code = cmd != null ? cmd.comp_2382() - 100 : 0;
        // Example: model data 113 gives code 13, role 1 (shop) and skin 3, so shop_3.png; with no
        // model data both are 0 (banker_0.png). Clamping the role to 0..2 keeps it inside
        // NPC_FILES.
        int role = Math.max(0, Math.min(2, code / 10));
        int skin = Math.max(0, code % 10);
        class_2960 face = class_2960.method_60655(MOD_ID, "textures/entity/" + NPC_FILES[role] + "_" + skin + ".png");
        int size = 52;
        // The same texture is drawn twice: the 8×8 region at (8,8), then the one at (40,8) of a
        // 64×64 image, each stretched to 52×52, the second over the first.
        c.method_25293(face, field_2776 + 14, field_2800 + 30, size, size, 8f, 8f, 8, 8, 64, 64);
        c.method_25293(face, field_2776 + 14, field_2800 + 30, size, size, 40f, 8f, 8, 8, 64, 64);

        // The name is trimmed to 62 px and centered at x+40, under the portrait.
        String name = field_22793.method_27523(plain(data.method_7964().getString()), 62);
        c.method_25300(field_22793, name, field_2776 + 40, field_2800 + 90, 0xFFD060);

        StringBuilder sb = new StringBuilder();
        class_9290 lore = data.method_57824(class_9334.field_49632);
        // Lore lines are joined with spaces into one paragraph and then rewrapped to 136 px, so
        // the item's own line breaks are not kept.
        if (lore != null) for (class_2561 line : lore.comp_2400()) sb.append(plain(line.getString())).append(' ');
        String full = sb.toString().trim();

        // Печатающийся текст (≈45 симв/сек).
        int shown = (int) ((now - openedAt) / 22);
        int tx = field_2776 + 80, ty = field_2800 + 32;
        List<class_5348> lines = field_22793.method_27527().method_27498(full, 136, class_2583.field_24360);
        int remaining = shown;
        for (class_5348 line : lines) {
            String s = line.getString();
            // The visible count carries across wrapped lines: with 45 shown and a 30-character
            // first line, the second line shows 15.
            int len = Math.min(s.length(), remaining);
            if (len > 0) c.method_51433(field_22793, s.substring(0, len), tx, ty, 0xFFEBC8, false);
            remaining -= s.length();
            ty += 11;
            // Rows sit 11 px apart from y+32 and stop once past y+96, so at most six rows are
            // drawn (y+32 to y+87).
            if (remaining <= 0 || ty > field_2800 + 96) break;
        }
    }

    /**
     * Иконка кнопки по {@code custom_model_data} — PNG 16×16 из textures/item/.
     * Без известной иконки — обычный предмет с оверлеем.
     */
    private void drawIcon(class_332 c, class_1799 st, int ix, int iy) {
        class_9280 cmd = st.method_57824(class_9334.field_49637);
        if (cmd != null) {
            // Only model data that Ui.Icon.byModel maps to an icon replaces the item; anything
            // else falls through to the normal item render with overlay.
            Ui.Icon icon = Ui.Icon.byModel(cmd.comp_2382());
            if (icon != null) {
                class_2960 tex = class_2960.method_60655(MOD_ID, "textures/item/" + icon.textureName() + ".png");
                c.method_25290(tex, ix, iy, 0, 0, 16, 16, 16, 16);
                return;
            }
        }
        c.method_51427(st, ix, iy);
        c.method_51431(field_22793, st, ix, iy);
    }

    /** Строка без §-кодов форматирования. */
    private static String plain(String s) { return s.replaceAll("§.", ""); }

    /** Имя кнопки без префикса-символа в начале. */
    private static String label(class_1799 st) {
        // Example: "§6✦ Bank" becomes "✦ Bank" after plain, then "Bank"; a leading letter, digit
        // or one of + - < > « » stops the stripping.
        return plain(st.method_7964().getString()).replaceFirst("^[^\\p{L}\\p{N}+\\-<>«»]+", "");
    }

    /** Первая осмысленная строка lore (цена на WIDE2-кнопке), без §-кодов. */
    private static String firstLore(class_1799 st) {
        class_9290 lore = st.method_57824(class_9334.field_49632);
        if (lore == null) return "";
        for (class_2561 line : lore.comp_2400()) {
            String s = plain(line.getString()).trim();
            // Blank lines and lines starting with ▬ are skipped; if none is left the price is
            // empty and the name gets the full width minus 40.
            if (!s.isEmpty() && !s.startsWith("▬")) return s;
        }
        return "";
    }

    /**
     * 9-slice спрайта 16×16: углы неприкосновенны (рамка), рёбра/центр
     * растягиваются из сердцевины 8×8.
     */
    private void nine(class_332 c, int u, int v, int x, int y, int w, int h) {
        int s = 16, k = 4;        // размер спрайта и рамки
        int core = s - 2 * k;     // 8 — сердцевина
        // The four 4×4 corners are copied unscaled, then the edges and center are stretched from
        // the 8-pixel core; e.g. a 40×20 button gets a 32-wide top edge and a 32×12 center from
        // 8×8 pixels. Width and height must be at least 8.
        c.method_25293(WIDGETS, x, y, k, k, u, v, k, k, TEX, TEX);
        c.method_25293(WIDGETS, x + w - k, y, k, k, u + s - k, v, k, k, TEX, TEX);
        c.method_25293(WIDGETS, x, y + h - k, k, k, u, v + s - k, k, k, TEX, TEX);
        c.method_25293(WIDGETS, x + w - k, y + h - k, k, k, u + s - k, v + s - k, k, k, TEX, TEX);
        c.method_25293(WIDGETS, x + k, y, w - 2 * k, k, u + k, v, core, k, TEX, TEX);
        c.method_25293(WIDGETS, x + k, y + h - k, w - 2 * k, k, u + k, v + s - k, core, k, TEX, TEX);
        c.method_25293(WIDGETS, x, y + k, k, h - 2 * k, u, v + k, k, core, TEX, TEX);
        c.method_25293(WIDGETS, x + w - k, y + k, k, h - 2 * k, u + s - k, v + k, k, core, TEX, TEX);
        c.method_25293(WIDGETS, x + k, y + k, w - 2 * k, h - 2 * k, u + k, v + k, core, core, TEX, TEX);
    }

    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
        // Заголовок — по центру.
        int titleWidth = field_22793.method_27525(this.field_22785);
        // Title x is centered on the layout width: a 176-wide layout and a 60 px title give x=58.
        context.method_51439(field_22793, this.field_22785, (this.field_2792 - titleWidth) / 2, 10, 0xFFFFFF, true);
        // Заголовок инвентаря — по координатам макета; -1 = скрыт.
        if (layout.labelX() >= 0)
            context.method_51439(field_22793, this.field_29347, layout.labelX(), layout.labelY(), 0xB8C8F0, false);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (MenuLayout.Btn b : buttons) {
            class_1799 st = field_2797.method_7611(b.slot()).method_7677();
            // Empty and INFO buttons don't take clicks; if no button is hit, the event goes to the
            // default handling below.
            if (st.method_7960() || b.kind() == MenuLayout.Kind.INFO) continue;
            if (inside(mouseX, mouseY, field_2776 + b.x(), field_2800 + b.y(), b.w(), b.h())) {
                // Попадание = обычный клик по слоту.
                if (field_22787 != null && field_22787.field_1761 != null && field_22787.field_1724 != null) {
                    // With method_25442() true the click is sent as field_7794, otherwise as
                    // field_7790.
                    class_1713 type = method_25442()
                            ? class_1713.field_7794
                            : class_1713.field_7790;
                    field_22787.field_1761.method_2906(field_2797.field_7763, b.slot(), button, type, field_22787.field_1724);
                    field_22787.method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
                    pressedSlot = b.slot();
                    // Gives the background pass a 120 ms window in which to draw this slot
                    // pressed.
                    pressedUntil = System.currentTimeMillis() + 120;
                }
                // A hit counts as handled even when the client fields are null and nothing was
                // sent, so super never sees it.
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }
}
