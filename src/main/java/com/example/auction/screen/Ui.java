package com.example.auction.screen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1277;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;
import net.minecraft.class_9280;
import net.minecraft.class_9290;
import net.minecraft.class_9296;
import net.minecraft.class_9334;

/**
 * Static builders for chest-menu items. The screens below use slots 0-44 for content and 45-53 as
 * the navigation row.
 */
public final class Ui {

    /** Thin rule used under lore headers. */
    public static final String LINE = "§8▬▬▬▬▬▬▬▬▬▬▬▬▬▬";

    /**
     * Icons drawn as paper items with custom model data; {@code model} is the custom model
     * data value, {@code texture} the icon's texture name.
     */
    public enum Icon {
        /**
         * Model values must stay unique: byModel returns the first icon with a matching value.
         */
        PREV(1, "prev"), NEXT(2, "next"), CATEGORY(3, "category"), SORT(4, "sort"),
        INFO(5, "info"), MYLOTS(6, "mylots"), EXPIRED(7, "expired"), BANK(8, "bank"),
        BACK(9, "back"), BALANCE(10, "balance"), HOME(11, "home"), WARP(12, "warp"),
        CONFIRM(13, "confirm"), CANCEL(14, "cancel"), PLUS(15, "plus"), MINUS(16, "minus"),
        LOCK(17, "lock"), UNLOCK(18, "unlock"), TRADE(19, "trade"), GEAR(20, "gear"),
        PENCIL(21, "pencil"), TRASH(22, "trash"),
        STAR(23, "star"), SHIELD(24, "shield"), GHOST(25, "ghost"), USERS(26, "users"),
        BOOT(27, "boot"), MUTE(28, "mute"), HAMMER(29, "hammer"), PORTAL(30, "portal"),
        DICE(31, "dice"), FLAG(32, "flag"), EGG(33, "egg"), CORE(34, "core"),
        CART(35, "cart"), PALETTE(36, "palette"), EYE(37, "eye"), WAND(38, "wand");

        final int model;
        private final String texture;

        Icon(int model, String texture) {
            this.model = model;
            this.texture = texture;
        }

        /** Texture name of the icon. */
        public String textureName() {
            return texture;
        }

        /**
         * Reverse lookup of an icon by its custom model id;
         * {@code null} for an unknown model.
         */
        public static Icon byModel(int model) {
            for (Icon i : values()) {
                if (i.model == model) return i;
            }
            return null;
        }
    }

    private Ui() {}

    /** Literal text from a legacy-formatted string, with italic switched off. */
    public static class_2561 t(String legacy) {
        // Custom names and lore render italic unless the style says otherwise, so every line
        // switches italic off explicitly.
        return class_2561.method_43470(legacy).method_27694(s -> s.method_10978(false));
    }

    public static List<class_2561> texts(List<String> legacy) {
        List<class_2561> result = new ArrayList<>();
        for (String line : legacy) result.add(t(line));
        return result;
    }

    /**
     * Builds a button item: colored name plus optional lore lines.
     */
    public static class_1799 button(class_1792 material, String legacy, String... lore) {
        class_1799 stack = new class_1799(material);
        stack.method_57379(class_9334.field_49631, t(legacy));
        // With no lore the stack gets no lore component at all, so decorate then starts from an
        // empty list.
        if (lore.length > 0) {
            stack.method_57379(class_9334.field_49632, new class_9290(texts(List.of(lore))));
        }
        return stack;
    }

    /**
     * A button with a custom texture: a paper with custom model data. Same lore layout as
     * {@link #button}.
     */
    public static class_1799 icon(Icon icon, String legacy, String... lore) {
        class_1799 stack = button(class_1802.field_8407, legacy, lore);
        // The model value is set after button() so a paper icon keeps the same name and lore as a
        // plain button.
        stack.method_57379(class_9334.field_49637, new class_9280(icon.model));
        return stack;
    }

    /** Gives the item an enchantment glint without showing the enchantment itself. */
    public static class_1799 glow(class_1799 stack) {
        // Changes the given stack and returns it, so it can wrap a freshly built icon inline.
        stack.method_57379(class_9334.field_49641, true);
        return stack;
    }

    /** The player's own head instead of a paper icon. */
    public static class_1799 playerHead(class_3222 player, String legacy, String... lore) {
        class_1799 stack = button(class_1802.field_8575, legacy, lore);
        stack.method_57379(class_9334.field_49617, new class_9296(player.method_7334()));
        return stack;
    }

    /** Empty stack used for unused slots. */
    public static class_1799 filler() {
        // Every unused slot gets this same empty-stack constant.
        return class_1799.field_8037;
    }

    /** Clears the middle of the navigation row (slots 46-52). */
    public static void fillBottom(class_1277 inv) {
        // Slots 45 and 53 are left for navigation. Slot 49 is cleared too, so callers must place
        // their middle button after this call.
        for (int slot = 46; slot <= 52; slot++) inv.method_5447(slot, filler());
    }

    /** "Empty" placeholder with a colored name. */
    public static class_1799 emptyNotice(String legacyName, String... lore) {
        return button(class_1802.field_8407, legacyName, lore);
    }

    /** A pane placeholder without any lore. */
    public static class_1799 glass(String legacyName) {
        return button(class_1802.field_8157, legacyName);
    }

    /**
     * Adds a lore annex to a copy of the item: first the underline, then the lines
     * (for example, "what happens when you click").
     */
    public static class_1799 decorate(class_1799 source, List<String> lorePart) {
        // Works on a copy so the source item is left unchanged.
        class_1799 copy = source.method_7972();
        class_9290 current = copy.method_57825(class_9334.field_49632, class_9290.field_49340);
        // Lines go into a new list so the appends never touch the existing component's list.
        List<class_2561> lines = new ArrayList<>(current.comp_2400());
        lines.add(t(LINE));
        lines.addAll(texts(lorePart));
        copy.method_57379(class_9334.field_49632, new class_9290(lines));
        return copy;
    }

    /** Sets prev/next page buttons in the corners of the navigation row; if no page is there — filler. */
    public static void navigation(class_1277 inv, int currentPage, int maxPages) {
        // Pages are 1-based and the label shows the target page; on page 3 it reads (2).
        inv.method_5447(45, currentPage > 1
                ? glow(icon(Icon.PREV, "§e§l← §eПредыдущая страница §7(" + (currentPage - 1) + ")"))
                : filler());
        // With a single page, both corners stay empty.
        inv.method_5447(53, currentPage < maxPages
                ? glow(icon(Icon.NEXT, "§eСледующая страница §7(" + (currentPage + 1) + ") §e§l→"))
                : filler());
    }

    /** The chest GUI title: bold white name, then a gray non-bold suffix (when not empty). */
    public static class_2561 guiTitle(String main, String pageSuffix) {
        class_5250 title = class_2561.method_43470(main).method_27695(class_124.field_1068, class_124.field_1067);
        if (!pageSuffix.isEmpty()) {
            // Appended text inherits the parent style, so bold is switched off here. pageSuffix
            // must not be null.
            title.method_10852(class_2561.method_43470(" " + pageSuffix)
                    .method_27692(class_124.field_1080)
                    .method_27694(s -> s.method_10982(false)));
        }
        return title;
    }
}
