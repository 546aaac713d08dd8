// Stand-in for Minecraft's HoverEvent (intermediary class_2568), written for the mod's calls.
package net.minecraft;

public class class_2568 {
    private final Object contents;

    public <T> class_2568(class_5247<T> action, T contents) {
        this.contents = contents;
    }

    public Object contents() {
        return contents;
    }

    /** HoverEvent.Action. */
    public static final class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>();
    }
}
