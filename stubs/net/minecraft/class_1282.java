// Stand-in for Minecraft's DamageSource (intermediary class_1282), written for the mod's calls.
package net.minecraft;

public class class_1282 {
    private final class_5321<class_8110> type;

    public class_1282(class_5321<class_8110> type) {
        this.type = type;
    }

    public boolean method_49708(class_5321<class_8110> other) {
        return type == other;
    }
}
