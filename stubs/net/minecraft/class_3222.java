// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a connected player on the stand-in server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3244 field_13987;
    private final MinecraftServer server;
    private class_1934 gameMode = class_1934.field_9215;
    private int nextSyncId = 0;
    private class_2561 openTitle = class_2561.method_43470("");

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
        super(world, profile);
        this.server = server;
    }

    @Override
    public MinecraftServer method_5682() {
        return server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /** Moves the player, into another world too. */
    public void method_14251(class_3218 target, double x, double y, double z, float yaw, float pitch) {
        if (target != world) {
            method_51469().removeEntity(this);
            world = target;
            target.method_8649(this);
        }
        method_5808(x, y, z, yaw, pitch);
    }

    /** Title of the menu opened last. */
    public class_2561 openTitle() {
        return openTitle;
    }

    public class_1934 gameMode() {
        return gameMode;
    }

    /** Changes the game mode; creative and spectator fly, the other modes lose flight. */
    public boolean method_7336(class_1934 mode) {
        gameMode = mode;
        boolean fly = mode == class_1934.field_9220 || mode == class_1934.field_9219;
        method_31549().field_7478 = fly;
        if (!fly) method_31549().field_7479 = false;
        return true;
    }

    @Override
    public boolean method_7337() {
        return gameMode == class_1934.field_9220;
    }

    @Override
    public boolean method_7325() {
        return gameMode == class_1934.field_9219;
    }

    @Override
    public boolean method_5687(int level) {
        return server.getPermissionLevel(method_7334()) >= level;
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        server.print(this, overlay ? "(action bar) " : "", message);
    }

    /** Opens a menu: the previous one is closed first, then the factory builds the new handler at once. */
    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (field_7512 != field_7498) method_7346();
        nextSyncId = nextSyncId % 100 + 1;
        class_1703 handler = factory.method_17357(nextSyncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_7512 = handler;
        openTitle = factory.method_5476();
        server.screenOpened(this, handler, factory.method_5476());
        return OptionalInt.of(nextSyncId);
    }

    @Override
    public void method_7346() {
        class_1703 open = field_7512;
        field_7512 = field_7498;
        open.method_7595(this);
        server.screenClosed(this);
    }
}
