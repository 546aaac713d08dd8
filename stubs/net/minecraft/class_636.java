// Stand-in for Minecraft's ClientPlayerInteractionManager (intermediary class_636): sends the client's clicks to the server.
package net.minecraft;

public class class_636 {
    private final class_310 client;

    public class_636(class_310 client) {
        this.client = client;
    }

    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        class_3222 serverPlayer = client.serverPlayer();
        if (serverPlayer != null) serverPlayer.method_5682().method_3760().clickSlot(serverPlayer, syncId, slotId, button, actionType);
    }

    /** Survival and adventure show the status bars. */
    public boolean method_2908() {
        class_3222 player = client.serverPlayer();
        return player != null && !player.method_7337() && !player.method_7325();
    }
}
