// Stand-in for Minecraft's ClickEvent (intermediary class_2558), written for the mod's calls.
package net.minecraft;

public class class_2558 {
    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public String method_10844() {
        return value;
    }

    /** ClickEvent.Action. */
    public enum class_2559 {
        field_11750, field_11745
    }
}
