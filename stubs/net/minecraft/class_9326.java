// Stand-in for Minecraft's ComponentChanges (intermediary class_9326), written for the mod's calls.
package net.minecraft;

public record class_9326(boolean empty) {
    public boolean method_57848() {
        return empty;
    }
}
