// Stand-in for Minecraft's ServerChunkManager (intermediary class_3215): entity tracking towards the players' clients.
package net.minecraft;

public class class_3215 {
    private final class_3218 world;

    class_3215(class_3218 world) {
        this.world = world;
    }

    /** Stops tracking: every other client loses the entity. */
    public void method_18753(class_1297 entity) {
        for (class_3222 viewer : world.method_8503().method_3760().method_14571()) {
            if (viewer != entity) viewer.field_13987.hiddenEntities().add(entity.method_5628());
        }
    }

    /** Starts tracking again: every client sees the entity. */
    public void method_18755(class_1297 entity) {
        for (class_3222 viewer : world.method_8503().method_3760().method_14571()) {
            viewer.field_13987.hiddenEntities().remove(entity.method_5628());
        }
    }
}
