// Stand-in for Minecraft's WorldBorder (intermediary class_2784), written for the mod's calls.
package net.minecraft;

public class class_2784 {
    private final double radius;

    public class_2784(double radius) {
        this.radius = radius;
    }

    public boolean method_11952(class_2338 pos) {
        return Math.abs(pos.method_10263() + 0.5) < radius && Math.abs(pos.method_10260() + 0.5) < radius;
    }
}
