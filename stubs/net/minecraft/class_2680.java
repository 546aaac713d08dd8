// Stand-in for Minecraft's BlockState (intermediary class_2680), written for the mod's calls.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }

    public boolean method_27852(class_2248 other) {
        return block == other;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    /** Whether the given face is a full solid square: true for the full opaque blocks. */
    public boolean method_26206(class_1922 world, class_2338 pos, class_2350 direction) {
        return !method_26215() && block.solid();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
