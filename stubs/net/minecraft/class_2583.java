// Stand-in for Minecraft's Style (intermediary class_2583), written for the mod's calls.
package net.minecraft;

import java.util.Objects;

/**
 * Immutable style that holds only colour, bold, italic, click and hover; each setter returns a
 * changed copy.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    private final class_124 color;
    private final Boolean bold;
    private final Boolean italic;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_124 color, Boolean bold, Boolean italic, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_124 method_10973() {
        return color;
    }

    public Boolean bold() {
        return bold;
    }

    public Boolean italic() {
        return italic;
    }

    public class_2558 method_10970() {
        return clickEvent;
    }

    public class_2583 method_10982(Boolean value) {
        return new class_2583(color, value, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10978(Boolean value) {
        return new class_2583(color, bold, value, clickEvent, hoverEvent);
    }

    public class_2583 method_10977(class_124 value) {
        return new class_2583(value, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 value) {
        return new class_2583(color, bold, italic, value, hoverEvent);
    }

    public class_2583 method_10949(class_2568 value) {
        return new class_2583(color, bold, italic, clickEvent, value);
    }

    /** Applies a formatting: a colour, bold, italic, or a reset to the empty style. */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting == class_124.field_1070) return field_24360;
        if (formatting.method_543()) return method_10977(formatting);
        if (formatting == class_124.field_1067) return method_10982(true);
        if (formatting == class_124.field_1056) return method_10978(true);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2583 other && color == other.color && Objects.equals(bold, other.bold)
                && Objects.equals(italic, other.italic) && Objects.equals(clickEvent, other.clickEvent)
                && Objects.equals(hoverEvent, other.hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic);
    }
}
