// Stand-in for Minecraft's Formatting (intermediary class_124), written for the mod's calls.
package net.minecraft;

import java.util.Locale;

/**
 * Formatting codes that print as the section sign plus their code character.
 */
public enum class_124 {
    field_1074('0', true), field_1058('1', true), field_1077('2', true), field_1062('3', true),
    field_1079('4', true), field_1064('5', true), field_1065('6', true), field_1080('7', true),
    field_1063('8', true), field_1078('9', true), field_1060('a', true), field_1075('b', true),
    field_1061('c', true), field_1076('d', true), field_1054('e', true), field_1068('f', true),
    field_1051('k', false), field_1067('l', false), field_1055('m', false), field_1073('n', false),
    field_1056('o', false), field_1070('r', false);

    private static final String[] NAMES = {
        "black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray",
        "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white",
        "obfuscated", "bold", "strikethrough", "underline", "italic", "reset"
    };

    private final char code;
    private final boolean color;

    class_124(char code, boolean color) {
        this.code = code;
        this.color = color;
    }

    public boolean method_543() {
        return color;
    }

    public String method_537() {
        return NAMES[ordinal()];
    }

    /** Formatting.byName: the lower-case name such as "dark_red"; null when unknown. */
    public static class_124 method_533(String name) {
        // Matches only the exact underscored name, case ignored; Minecraft strips non-letters
        // first, so "dark red" finds dark_red there but not here.
        if (name == null) return null;
        for (class_124 f : values()) {
            if (NAMES[f.ordinal()].equals(name.toLowerCase(Locale.ROOT))) return f;
        }
        return null;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
