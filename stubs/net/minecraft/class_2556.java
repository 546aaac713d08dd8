// Stand-in for Minecraft's MessageType (intermediary class_2556), written for the mod's calls.
package net.minecraft;

public final class class_2556 {
    private class_2556() {
    }

    /** MessageType.Parameters: who a message is from. */
    public record class_7602(class_2561 name) {
    }
}
