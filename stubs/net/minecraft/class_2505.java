// Stand-in for Minecraft's NbtSizeTracker (intermediary class_2505), written for the mod's calls.
package net.minecraft;

public final class class_2505 {
    private static final class_2505 UNLIMITED = new class_2505();

    private class_2505() {
    }

    /** No limits are enforced by this stand-in. */
    public static class_2505 method_53898() {
        return UNLIMITED;
    }
}
