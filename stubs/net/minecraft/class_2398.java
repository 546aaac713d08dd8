// Stand-in for Minecraft's ParticleTypes (intermediary class_2398): the particles the mod spawns; the stand-in host drops them.
package net.minecraft;

public final class class_2398 {
    /**
     * These types have no registry id, unlike the game's, which are entries of the particle type
     * registry.
     */
    public static final class_2400 field_11201 = new class_2400();
    public static final class_2400 field_11203 = new class_2400();
    public static final class_2400 field_11204 = new class_2400();
    public static final class_2400 field_11205 = new class_2400();
    public static final class_2400 field_11207 = new class_2400();
    public static final class_2400 field_11211 = new class_2400();
    public static final class_2400 field_11214 = new class_2400();
    public static final class_2400 field_11215 = new class_2400();
    public static final class_2400 field_11216 = new class_2400();
    public static final class_2400 field_11220 = new class_2400();
    public static final class_2400 field_11224 = new class_2400();
    public static final class_2400 field_11231 = new class_2400();
    public static final class_2400 field_11236 = new class_2400();
    public static final class_2400 field_11248 = new class_2400();
    public static final class_2400 field_11249 = new class_2400();
    public static final class_2400 field_11251 = new class_2400();
    public static final class_2400 field_17909 = new class_2400();
    public static final class_2400 field_23190 = new class_2400();
    public static final class_2400 field_29642 = new class_2400();
    public static final class_2400 field_29643 = new class_2400();
    /** ITEM: particles showing an item stack. */
    public static final class_2396<class_2392> field_11218 = new class_2396<>();
    /** BLOCK_MARKER: particles showing a block state. */
    public static final class_2396<class_2388> field_35434 = new class_2396<>();

    private class_2398() {
    }
}
