package com.example.auction.screen;

import static com.example.auction.AuctionMod.MOD_ID;

import com.example.auction.trade.TradeScreenHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;

/**
 * Window layouts shared by both sides: where each of the 54 menu slots and the player's
 * inventory sit, which cells the player may edit, and which slots MenuScreen draws as buttons.
 * Slots drawn as buttons have no slot position of their own (they sit off-screen), so vanilla
 * slot drawing leaves them to MenuScreen.
 */
public enum MenuLayout {
    /** 45-slot grid; the bottom row 45-53 is the navigation row. */
    GRID(176, 222, 140, 129, -1),
    /** Buy and confirm window: preview 13, quantity row 18-26, total 40, confirm 38, cancel 42. */
    CONFIRM(216, 136, -1, -1, -1),
    /** Button list: entries 0-7 and the footer 14-16. */
    LIST(232, 210, -1, -1, -1),
    /** Shop: the list with each offer's price, its first lore line, beside its name. */
    SHOP(232, 210, -1, -1, -1),
    /** NPC dialog: options 0-3; slot 20 carries the portrait, name and text and is not drawn. */
    DIALOG(230, 190, -1, -1, 20),
    /** Trade: the own 4x4 cells are editable, 46 is ready and 52 cancel; the inventory is shown. */
    TRADE(176, 221, 139, 128, -1);

    public enum Kind { ICON, TALL, WIDE, WIDE2, TEXT, BIG, INFO }

    public enum Color { BLUE, GREEN, RED, GRAY }

    public record Btn(int slot, int x, int y, int w, int h, Kind kind, Color color, String label,
                      boolean drawWhenEmpty) {}

    private static final int[] HIDDEN = {-10000, -10000};

    private final int width;
    private final int height;
    /** Top row of the player's inventory, or -1 when it is not shown. */
    private final int inventoryY;
    private final int labelY;
    private final int dataSlot;

    MenuLayout(int width, int height, int inventoryY, int labelY, int dataSlot) {
        this.width = width;
        this.height = height;
        this.inventoryY = inventoryY;
        this.labelY = labelY;
        this.dataSlot = dataSlot;
    }

    public List<Btn> buttons() {
        List<Btn> list = new ArrayList<>();
        switch (this) {
            case GRID -> {
                for (int slot = 45; slot < 54; slot++) {
                    list.add(new Btn(slot, 7 + (slot - 45) * 18, 107, 18, 18, Kind.ICON,
                            slot == 49 || slot == 52 ? Color.GREEN : Color.BLUE, "", slot == 45 || slot == 53));
                }
            }
            case CONFIRM -> {
                list.add(new Btn(13, 95, 18, 26, 26, Kind.ICON, Color.GRAY, "", false));
                for (int slot = 18; slot <= 26; slot++) {
                    if (slot == 22) continue;
                    int x = slot < 22 ? 8 + (slot - 18) * 20 : 128 + (slot - 23) * 20;
                    list.add(new Btn(slot, x, 52, 20, 20, Kind.ICON, slot < 22 ? Color.RED : Color.GREEN, "", false));
                }
                list.add(new Btn(22, 88, 52, 40, 20, Kind.INFO, Color.GRAY, "", false));
                list.add(new Btn(40, 8, 80, 200, 20, Kind.WIDE, Color.GRAY, "", false));
                list.add(new Btn(38, 8, 106, 96, 20, Kind.WIDE, Color.GREEN, "", false));
                list.add(new Btn(42, 112, 106, 96, 20, Kind.WIDE, Color.RED, "", false));
            }
            case LIST, SHOP -> {
                Kind entry = this == SHOP ? Kind.WIDE2 : Kind.WIDE;
                for (int slot = 0; slot < 8; slot++) {
                    list.add(new Btn(slot, 8, 20 + slot * 20, 216, 18, entry, Color.BLUE, "", false));
                }
                list.add(new Btn(14, 8, 184, 40, 18, Kind.ICON, Color.BLUE, "", false));
                list.add(new Btn(15, 52, 184, 128, 18, Kind.WIDE, Color.RED, "", false));
                list.add(new Btn(16, 184, 184, 40, 18, Kind.ICON, Color.BLUE, "", false));
            }
            case DIALOG -> {
                for (int slot = 0; slot < 4; slot++) {
                    list.add(new Btn(slot, 14, 104 + slot * 20, 202, 18, Kind.TEXT, Color.BLUE, "", false));
                }
            }
            case TRADE -> {
                list.add(new Btn(37, 26, 90, 18, 18, Kind.INFO, Color.GRAY, "", false));
                list.add(new Btn(43, 134, 90, 18, 18, Kind.INFO, Color.GRAY, "", false));
                list.add(new Btn(46, 26, 108, 18, 18, Kind.ICON, Color.GREEN, "", false));
                list.add(new Btn(49, 80, 108, 18, 18, Kind.INFO, Color.GRAY, "", false));
                list.add(new Btn(52, 134, 108, 18, 18, Kind.ICON, Color.RED, "", false));
            }
        }
        return list;
    }

    /** Slot position of a menu cell; cells drawn as buttons, and unused ones, sit off-screen. */
    public int[] container(int slot) {
        boolean cell = switch (this) {
            case GRID -> slot < 45;
            case TRADE -> buttons().stream().noneMatch(b -> b.slot() == slot);
            default -> false;
        };
        return cell ? new int[]{8 + slot % 9 * 18, 18 + slot / 9 * 18} : HIDDEN;
    }

    /** Only the trade's own 4x4 offer cells take and give items. */
    public boolean editable(int slot) {
        return this == TRADE && TradeScreenHandler.isMyCell(slot);
    }

    public int[] inventory(int row, int col) {
        return inventoryY < 0 ? HIDDEN : new int[]{8 + col * 18, inventoryY + row * 18};
    }

    public int[] hotbar(int col) {
        return inventoryY < 0 ? HIDDEN : new int[]{8 + col * 18, inventoryY + 58};
    }

    public int width() { return width; }
    public int height() { return height; }

    public class_2960 texture() {
        return class_2960.method_60655(MOD_ID, "textures/gui/" + name().toLowerCase(Locale.ROOT) + ".png");
    }

    /** Inventory label position; -1 hides it along with the inventory. */
    public int labelX() { return inventoryY < 0 ? -1 : 8; }
    public int labelY() { return labelY; }

    /** Slot whose stack carries the dialog's portrait, name and text; -1 when there is none. */
    public int dataSlot() { return dataSlot; }
}
