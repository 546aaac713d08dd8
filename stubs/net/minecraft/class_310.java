// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one local client, playing one server player.
package net.minecraft;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    public class_636 field_1761;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public final class_329 field_1705 = new class_329(this);
    private final class_1041 window = new class_1041(427, 240);
    private final class_1144 soundManager = new class_1144();
    private class_3222 serverPlayer;
    private class_1703 handler;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** Whether this client plays the given server player. */
    public boolean isLocal(class_3222 player) {
        return player != null && player == serverPlayer;
    }

    public class_3222 serverPlayer() {
        return serverPlayer;
    }

    /** Binds the client to a server player (on join, and again after a respawn). */
    public void connect(class_3222 player) {
        serverPlayer = player;
        field_1724 = new class_746(player);
        field_1761 = new class_636(this);
    }

    public void disconnect() {
        serverPlayer = null;
        field_1724 = null;
        field_1761 = null;
        handler = null;
        method_1507(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
    }

    /**
     * The server opened a menu for this client's player: the client builds its own handler from the
     * menu type, keeps it in step with the server's slots, and opens the screen registered for the
     * type, if any.
     */
    public void openScreen(class_1703 serverHandler, class_2561 title, Consumer<String> log) {
        class_3917<?> type = serverHandler.method_17358();
        handler = type.method_17390(serverHandler.field_7763, field_1724.method_31548());
        class_1703 clientHandler = handler;
        serverHandler.method_7596((h, slot, stack) -> {
            if (clientHandler == handler && slot < clientHandler.field_7761.size()
                    && !(clientHandler.field_7761.get(slot).field_7871 instanceof class_1661)) {
                clientHandler.field_7761.get(slot).method_7673(stack);
            }
        });
        serverHandler.method_7623();
        class_437 screen = class_3929.create(type, handler, field_1724.method_31548(), title);
        if (screen == null) log.accept("no client screen for " + type + ", shown as a plain window");
        method_1507(screen);
    }

    public void closeScreen() {
        handler = null;
        method_1507(null);
    }
}
