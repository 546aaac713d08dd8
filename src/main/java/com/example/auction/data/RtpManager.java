package com.example.auction.data;

import java.util.Random;

import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_3218;

/** Pick random teleport targets inside the overworld. */
public final class RtpManager {
    private RtpManager() {
    }

    /**
     * Each mode is a distance ring in blocks around the centre; find expects min <= max.
     */
    public enum Mode {
        NEAR("Близко", 300, 1000),
        FAR("Далеко", 2000, 6000);

        public final String title;
        public final int min;
        public final int max;

        Mode(String title, int min, int max) {
            this.title = title;
            this.min = min;
            this.max = max;
        }
    }

    private static final Random RANDOM = new Random();

    /** RTP works only in the vanilla overworld. */
    public static boolean supported(class_3218 world) {
        return world.method_27983() == class_1937.field_25179;
    }

    /**
     * Finds a random grounded, clear spot at a distance [min, max] from the
     * centre, or null when none was found.
     */
    public static class_2338 find(class_3218 world, double centerX, double centerZ, int min, int max) {
        // Twelve tries at most, each from a fresh random point; callers must handle the null
        // returned when every try fails.
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // Uniform in [min, max): for NEAR, a draw of 0.5 gives 300 + 0.5 * 700 = 650 blocks.
            double distance = min + RANDOM.nextDouble() * (max - min);
            int x = (int) Math.floor(centerX + Math.cos(angle) * distance);
            int z = (int) Math.floor(centerZ + Math.sin(angle) * distance);
            // Only x and z vary here, since y is fixed at 64; a rejected point uses up a try
            // before any chunk is loaded.
            if (!world.method_8621().method_11952(new class_2338(x, 64, z))) {
                continue;
            }
            // Load the chunk so the heightmap reading below is valid.
            world.method_8497(x >> 4, z >> 4);
            int y = world.method_8624(class_2902.class_2903.field_13203, x, z);
            // Columns whose height is within one block of this lower bound are skipped.
            if (y <= world.method_31607() + 1) {
                continue;
            }
            class_2338 feet = new class_2338(x, y, z);
            class_2338 below = feet.method_10074();
            class_2680 floor = world.method_8320(below);
            // No fluid, solid top face, not a hazard block, room to stand.
            if (world.method_8316(below).method_15769()
                    && floor.method_26206(world, below, class_2350.field_11036)
                    && !floor.method_27852(class_2246.field_10029) && !floor.method_27852(class_2246.field_10092)
                    && !floor.method_27852(class_2246.field_17350)
                    && world.method_8320(feet).method_26215() && world.method_8320(feet.method_10084()).method_26215()) {
                return feet;
            }
        }
        return null;
    }
}
