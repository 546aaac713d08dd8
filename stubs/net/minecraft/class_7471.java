// Stand-in for Minecraft's SignedMessage (intermediary class_7471): a chat line.
package net.minecraft;

public record class_7471(String content) {
    public String method_44862() {
        return content;
    }
}
