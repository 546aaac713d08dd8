// Stand-in for Minecraft's EntitiesDestroyS2CPacket (intermediary class_2716), written for the mod's calls.
package net.minecraft;

public class class_2716 implements class_2596 {
    private final int[] entityIds;

    public class_2716(int... entityIds) {
        this.entityIds = entityIds;
    }

    public int[] entityIds() {
        return entityIds;
    }
}
