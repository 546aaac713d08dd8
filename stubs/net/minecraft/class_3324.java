// Stand-in for Minecraft's PlayerManager (intermediary class_3324): joins (ban check, playerdata), leaves, respawns,
// broadcasts and slot clicks of the players on the stand-in server.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();
    private final class_3335 bans = new class_3335();

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    public class_3222 method_14566(String name) {
        for (class_3222 p : players) if (p.method_7334().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void method_14576(class_3222 player) {
    }

    public class_3335 method_14563() {
        return bans;
    }

    public void method_43514(class_2561 message, boolean overlay) {
        for (class_3222 p : new ArrayList<>(players)) p.method_7353(message, overlay);
    }

    /** A player connects: refused while banned; else placed from playerdata or at spawn, announced, and JOIN fires. */
    public class_3222 connect(String name) {
        GameProfile profile = new GameProfile(class_4844.method_43344(name), name);
        class_3336 ban = bans.method_14640(profile);
        // A second login under a connected name is refused here; the game instead disconnects the
        // player already on and lets the new one in.
        if (ban != null || method_14566(name) != null) {
            String reason = ban == null ? "You are already connected to this server"
                    : "You are banned from this server.\nReason: " + ban.method_14639()
                    + (ban.method_14627() == null ? "" : "\nYour ban will be removed on " + ban.method_14627());
            server.print(name, "(disconnected) ", class_2561.method_43470(reason));
            return null;
        }
        server.method_3793().method_14508(profile);
        class_3222 player = new class_3222(server, server.method_30002(), profile);
        if (!load(player)) {
            class_2338 spawn = server.method_30002().method_43126();
            player.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0f, 0f);
        }
        player.method_51469().method_8649(player);
        player.field_13987 = new class_3244(server, player);
        players.add(player);
        for (class_3222 p : players) {
            p.field_13987.tabList().add(player.method_5667());
            player.field_13987.tabList().add(p.method_5667());
        }
        server.clientJoined(player);
        method_43514(class_2561.method_43469("multiplayer.player.joined", player.method_5476()).method_27692(class_124.field_1054), false);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, new PacketSender() { }, server);
        return player;
    }

    /** Disconnects a player: DISCONNECT fires first, then the player is saved and removed. */
    public void disconnect(class_3222 player, class_2561 reason) {
        if (!players.contains(player)) return;
        server.print(player, "(disconnected) ", reason);
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_13987, server);
        if (player.field_7512 != player.field_7498) player.method_7346();
        save(player);
        players.remove(player);
        player.method_51469().removeEntity(player);
        for (class_3222 p : players) p.field_13987.tabList().remove(player.method_5667());
        server.clientLeft(player);
        method_43514(class_2561.method_43469("multiplayer.player.left", player.method_5476()).method_27692(class_124.field_1054), false);
    }

    /** Respawn: a new player object at the world spawn, keeping the inventory, then AFTER_RESPAWN fires. */
    public class_3222 method_14556(class_3222 old, boolean alive) {
        if (old.field_7512 != old.field_7498) old.method_7346();
        class_3222 fresh = new class_3222(server, server.method_30002(), old.method_7334());
        // Copies the 36 main slots whatever alive says; the game copies the inventory on death
        // only when the keepInventory rule is on.
        for (int i = 0; i < 36; i++) fresh.method_31548().method_5447(i, old.method_31548().method_5438(i));
        fresh.method_31548().field_7545 = old.method_31548().field_7545;
        for (int i = 0; i < 27; i++) fresh.method_7274().method_5447(i, old.method_7274().method_5438(i));
        fresh.method_7336(old.gameMode());
        class_2338 spawn = server.method_30002().method_43126();
        // Always the world spawn; the game respawns at the player's own spawn point, such as a
        // bed, when one is set.
        fresh.method_5808(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0f, 0f);
        old.method_51469().removeEntity(old);
        fresh.method_51469().method_8649(fresh);
        fresh.field_13987 = old.field_13987;
        fresh.field_13987.field_14140 = fresh;
        players.set(players.indexOf(old), fresh);
        server.clientRespawned(old, fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, alive);
        return fresh;
    }

    /** A click from the player's client on the open menu; the menu's contents are sent back after it. */
    public void clickSlot(class_3222 player, int syncId, int slot, int button, class_1713 type) {
        class_1703 handler = player.field_7512;
        if (handler == player.field_7498 || handler.field_7763 != syncId || !handler.method_7597(player)) return;
        handler.method_7593(slot, button, type, player);
        player.field_7512.method_7623();
    }

    private Path dataFile(class_3222 player) {
        return server.method_27050(class_5218.field_24182).resolve(player.method_5667() + ".dat");
    }

    /** Writes the player to playerdata/<uuid>.dat. */
    public void save(class_3222 player) {
        class_2487 tag = new class_2487();
        tag.method_10582("Dimension", player.method_51469().method_27983().method_29177().toString());
        tag.method_10549("X", player.method_23317());
        tag.method_10549("Y", player.method_23318());
        tag.method_10549("Z", player.method_23321());
        tag.method_10548("Yaw", player.method_36454());
        tag.method_10548("Pitch", player.method_36455());
        tag.method_10566("Inventory", writeSlots(player.method_31548()));
        tag.method_10566("EnderItems", writeSlots(player.method_7274()));
        tag.method_10569("SelectedItemSlot", player.method_31548().field_7545);
        tag.method_10569("GameMode", player.gameMode().ordinal());
        tag.method_10556("mayfly", player.method_31549().field_7478);
        tag.method_10556("flying", player.method_31549().field_7479);
        tag.method_10548("Health", player.method_6032());
        tag.method_10569("Food", player.method_7344().method_7586());
        tag.method_10569("Air", player.method_5669());
        try {
            Files.createDirectories(dataFile(player).getParent());
            class_2507.method_30614(tag, dataFile(player));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private boolean load(class_3222 player) {
        Path file = dataFile(player);
        if (!Files.exists(file)) return false;
        try {
            class_2487 tag = class_2507.method_30613(file, class_2505.method_53898());
            class_3218 world = server.method_3847(class_5321.method_29179(class_7924.field_41223,
                    class_2960.method_12829(tag.method_10558("Dimension"))));
            if (world != null) player.world = world;
            player.method_5808(tag.method_10574("X"), tag.method_10574("Y"), tag.method_10574("Z"),
                    tag.method_10583("Yaw"), tag.method_10583("Pitch"));
            readSlots(tag.method_10554("Inventory", 10), player.method_31548());
            readSlots(tag.method_10554("EnderItems", 10), player.method_7274());
            player.method_31548().field_7545 = tag.method_10550("SelectedItemSlot");
            player.method_7336(class_1934.values()[tag.method_10550("GameMode")]);
            player.method_31549().field_7478 = tag.method_10577("mayfly");
            player.method_31549().field_7479 = tag.method_10577("flying");
            player.method_6033(tag.method_10583("Health"));
            player.method_7344().method_7580(tag.method_10550("Food"));
            player.method_5855(tag.method_10550("Air"));
            return true;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static class_2499 writeSlots(class_1263 inventory) {
        class_2499 list = new class_2499();
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (inventory.method_5438(i).method_7960()) continue;
            class_2487 slot = (class_2487) inventory.method_5438(i).method_57358(null);
            slot.method_10569("Slot", i);
            list.add(slot);
        }
        return list;
    }

    private static void readSlots(class_2499 list, class_1263 inventory) {
        for (int i = 0; i < list.size(); i++) {
            class_2487 slot = list.method_10602(i);
            int index = slot.method_10550("Slot");
            class_1799.method_57360(null, slot).ifPresent(stack -> inventory.method_5447(index, stack));
        }
    }
}
