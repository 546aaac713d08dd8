// Stand-in for Minecraft's GameMode (intermediary class_1934), written for the mod's calls.
package net.minecraft;

public enum class_1934 {
    field_9215, field_9220, field_9216, field_9219;

    public String method_8381() {
        return new String[]{"survival", "creative", "adventure", "spectator"}[ordinal()];
    }
}
