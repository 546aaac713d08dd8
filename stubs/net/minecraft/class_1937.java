// Stand-in for Minecraft's World (intermediary class_1937): generated terrain with the blocks placed on it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 implements class_1922 {
    public static final class_5321<class_1937> field_25179 = key("overworld");
    public static final class_5321<class_1937> field_25180 = key("the_nether");
    public static final class_5321<class_1937> field_25181 = key("the_end");

    private static final int BOTTOM = -64;
    private static final int TOP = 320;

    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final class_2784 border = new class_2784(29_999_984);
    /** Blocks that differ from the generated terrain. */
    protected final Map<class_2338, class_2680> placed = new HashMap<>();

    protected class_1937(class_5321<class_1937> registryKey, boolean isClient) {
        this.registryKey = registryKey;
        this.field_9236 = isClient;
    }

    private static class_5321<class_1937> key(String name) {
        return class_5321.method_29179(class_7924.field_41223, class_2960.method_60655("minecraft", name));
    }

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** Height of the generated ground: rolling hills in the overworld, flat elsewhere. */
    public int surface(int x, int z) {
        if (registryKey != field_25179) return 64;
        return 64 + (int) Math.round(4 * Math.sin(x / 23.0) + 3 * Math.cos(z / 17.0));
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = placed.get(pos);
        if (state != null) return state;
        int y = pos.method_10264();
        int ground = surface(pos.method_10263(), pos.method_10260());
        if (y < BOTTOM || y >= ground) return class_2246.field_10124.method_9564();
        return (y == ground - 1 && registryKey == field_25179 ? class_2246.field_10219 : class_2246.field_10340).method_9564();
    }

    /**
     * The flags are ignored and no neighbours are updated. This always returns true, while
     * Minecraft returns false when the height is out of range or the state is unchanged.
     */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        placed.put(pos.method_10062(), state);
        return true;
    }

    /** The blocks set on top of the generated terrain. */
    public Map<class_2338, class_2680> placedBlocks() {
        return placed;
    }

    public class_3610 method_8316(class_2338 pos) {
        return class_3610.EMPTY;
    }

    public boolean method_22340(class_2338 pos) {
        return true;
    }

    public class_2784 method_8621() {
        return border;
    }

    /**
     * Each call returns a new empty chunk, while Minecraft returns the chunk the world holds.
     */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return new class_2818();
    }

    /** The y just above the highest non-air block of the column. */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        for (int y = TOP; y >= BOTTOM; y--) {
            if (!method_8320(new class_2338(x, y, z)).method_26215()) return y + 1;
        }
        return BOTTOM;
    }

    public int method_31607() {
        return BOTTOM;
    }

    /**
     * Both sound methods do nothing here, unlike Minecraft, where they play the sound to nearby
     * players.
     */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category,
                             float volume, float pitch) {
    }

    public abstract boolean method_8649(class_1297 entity);
}
