// Stand-in for Minecraft's MinecraftServer: the three worlds, players, commands, scoreboard, ban list, user cache
// and operators of the stand-in host, its lifecycle (start, tick, reload, stop) and its console output.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.message.v1.ServerMessageEvents;
import net.minecraft.class_1703;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2556;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2995;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3312;
import net.minecraft.class_3324;
import net.minecraft.class_3336;
import net.minecraft.class_5218;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6860;
import net.minecraft.class_7157;
import net.minecraft.class_7471;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs only when its start, tick, reload and stop methods are called, unlike Minecraft's
 * MinecraftServer, which is abstract and drives its own tick loop on a server thread.
 */
public class MinecraftServer {
    public static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private final Path dir;
    private final Consumer<String> out;
    private final Map<class_5321<class_1937>, class_3218> worlds = new LinkedHashMap<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2995 scoreboard = new class_2995();
    private final class_3312 userCache = new class_3312();
    private final Map<UUID, GameProfile> ops = new LinkedHashMap<>();
    private final class_5455.class_6890 registries = new class_5455.class_6890() { };
    private final long[] tickNanos = new long[100];
    private int ticks;
    private class_2170 commandManager;
    private String clientName;

    public MinecraftServer(Path dir, Consumer<String> out) {
        this.dir = dir;
        this.out = out;
    }

    // ---- the host's lifecycle

    /** Loads the worlds and the host's lists, builds the commands and fires SERVER_STARTED. */
    public void start() throws IOException {
        for (class_5321<class_1937> key : new class_5321[]{class_1937.field_25179, class_1937.field_25180, class_1937.field_25181}) {
            class_3218 world = new class_3218(this, key);
            world.load(worldFile(key));
            worlds.put(key, world);
        }
        loadHostState();
        commandManager = new class_2170(class_2170.class_5364.field_25421, new class_7157() { });
        // Only SERVER_STARTED fires here; Fabric also fires SERVER_STARTING before the worlds
        // load, which this stub skips.
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    /** One tick: player effects and menu contents, then END_SERVER_TICK. */
    public void tick() {
        long start = System.nanoTime();
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
            player.tickEffects();
            if (!player.field_7512.method_7597(player)) player.method_7346();
            player.field_7512.method_7623();
        }
        // Only END_SERVER_TICK fires; Fabric also fires START_SERVER_TICK at the start of each
        // tick, and worlds and their entities are not ticked here.
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        tickNanos[ticks++ % tickNanos.length] = System.nanoTime() - start;
    }

    /** A data pack reload: a new command dispatcher, then END_DATA_PACK_RELOAD. */
    public void reload() {
        commandManager = new class_2170(class_2170.class_5364.field_25421, new class_7157() { });
        // Reloads nothing but the command dispatcher and always reports success to the listeners.
        ServerLifecycleEvents.END_DATA_PACK_RELOAD.invoker().endDataPackReload(this, new class_6860() { }, true);
    }

    /** SERVER_STOPPING, then every player is disconnected and saved, then the worlds and lists are saved. */
    public void stop() throws IOException {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (class_3222 player : new ArrayList<>(playerManager.method_14571())) {
            playerManager.disconnect(player, class_2561.method_43470("Server closed"));
        }
        for (Map.Entry<class_5321<class_1937>, class_3218> e : worlds.entrySet()) e.getValue().save(worldFile(e.getKey()));
        // SERVER_STOPPED is never fired after saving, unlike Fabric, which fires it once the
        // server has shut down.
        saveHostState();
    }

    public Path dir() {
        return dir;
    }

    private Path worldFile(class_5321<class_1937> key) {
        return dir.resolve("dimensions").resolve(key.method_29177().method_12832() + ".dat");
    }

    /** Runs a command as the player, or as the console when player is null. */
    public void runCommand(class_3222 player, String command) {
        class_2168 source = player == null ? new class_2168(this, null, "Server", 4)
                : new class_2168(this, player, player.method_7334().getName(), getPermissionLevel(player.method_7334()));
        commandManager.method_44252(source, command);
    }

    /** A chat line goes to everyone unless a listener of ALLOW_CHAT_MESSAGE refuses it. */
    public void chat(class_3222 player, String text) {
        class_2556.class_7602 params = new class_2556.class_7602(player.method_5476());
        if (!ServerMessageEvents.ALLOW_CHAT_MESSAGE.invoker().allowChatMessage(new class_7471(text), player, params)) return;
        playerManager.method_43514(class_2561.method_43470("<" + player.method_7334().getName() + "> " + text), false);
    }

    public int getPermissionLevel(GameProfile profile) {
        // Any operator gets level 4 and everyone else 0, whereas Minecraft keeps a permission
        // level in each operator entry.
        return ops.containsKey(profile.getId()) ? 4 : 0;
    }

    public void op(GameProfile profile) {
        ops.put(profile.getId(), profile);
    }

    // ---- console output

    public void print(class_3222 player, String prefix, class_2561 text) {
        print(player == null ? "console" : player.method_7334().getName(), prefix, text);
    }

    public void print(String who, String prefix, class_2561 text) {
        out.accept("[" + who + "] " + prefix + render(text));
    }

    /** A text as plain console text: formatting codes dropped, click commands shown after it. */
    public static String render(class_2561 text) {
        StringBuilder clicks = new StringBuilder();
        collectClicks(text, clicks);
        return text.getString().replaceAll("§.", "") + clicks;
    }

    private static void collectClicks(class_2561 text, StringBuilder out) {
        class_2558 click = text.method_10866().method_10970();
        if (click != null) out.append(" [click: ").append(click.method_10844()).append("]");
        for (class_2561 sibling : text.method_10855()) collectClicks(sibling, out);
    }

    // ---- the local client: the first player to join plays on it

    public void clientJoined(class_3222 player) {
        if (clientName == null) clientName = player.method_7334().getName();
        if (clientName.equals(player.method_7334().getName())) class_310.method_1551().connect(player);
    }

    public void clientLeft(class_3222 player) {
        if (class_310.method_1551().isLocal(player)) class_310.method_1551().disconnect();
    }

    public void clientRespawned(class_3222 oldPlayer, class_3222 newPlayer) {
        if (class_310.method_1551().isLocal(oldPlayer)) class_310.method_1551().connect(newPlayer);
    }

    public void screenOpened(class_3222 player, class_1703 handler, class_2561 title) {
        if (class_310.method_1551().isLocal(player)) class_310.method_1551().openScreen(handler, title, line -> print(player, "", class_2561.method_43470(line)));
    }

    public void screenClosed(class_3222 player) {
        if (class_310.method_1551().isLocal(player)) class_310.method_1551().closeScreen();
    }

    // ---- the host's own lists: operators, bans and the user cache

    private void saveHostState() throws IOException {
        class_2487 root = new class_2487();
        root.method_10566("ops", writeProfiles(ops.values()));
        root.method_10566("usercache", writeProfiles(userCache.profiles()));
        class_2499 bans = new class_2499();
        for (class_3336 ban : playerManager.method_14563().entries()) {
            class_2487 tag = profileTag(ban.profile());
            tag.method_10544("created", ban.created().getTime());
            tag.method_10582("source", ban.source());
            if (ban.method_14627() != null) tag.method_10544("expires", ban.method_14627().getTime());
            tag.method_10582("reason", ban.method_14639());
            bans.add(tag);
        }
        root.method_10566("bans", bans);
        Files.createDirectories(dir);
        // Operators, the user cache and bans share one NBT file here, where Minecraft keeps them
        // as separate JSON files (ops.json, usercache.json, banned-players.json).
        class_2507.method_30614(root, dir.resolve("server.dat"));
    }

    private void loadHostState() throws IOException {
        Path file = dir.resolve("server.dat");
        if (!Files.exists(file)) return;
        class_2487 root = class_2507.method_30613(file, class_2505.method_53898());
        for (GameProfile p : readProfiles(root.method_10554("ops", 10))) op(p);
        for (GameProfile p : readProfiles(root.method_10554("usercache", 10))) userCache.method_14508(p);
        class_2499 bans = root.method_10554("bans", 10);
        for (int i = 0; i < bans.size(); i++) {
            class_2487 tag = bans.method_10602(i);
            Date expires = tag.method_10545("expires") ? new Date(tag.method_10537("expires")) : null;
            playerManager.method_14563().method_14633(new class_3336(readProfile(tag), new Date(tag.method_10537("created")),
                    tag.method_10558("source"), expires, tag.method_10558("reason")));
        }
    }

    private static class_2487 profileTag(GameProfile profile) {
        class_2487 tag = new class_2487();
        tag.method_25927("id", profile.getId());
        tag.method_10582("name", profile.getName());
        return tag;
    }

    private static GameProfile readProfile(class_2487 tag) {
        return new GameProfile(tag.method_25926("id"), tag.method_10558("name"));
    }

    private static class_2499 writeProfiles(Iterable<GameProfile> profiles) {
        class_2499 list = new class_2499();
        for (GameProfile p : profiles) list.add(profileTag(p));
        return list;
    }

    private static Iterable<GameProfile> readProfiles(class_2499 list) {
        java.util.List<GameProfile> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) result.add(readProfile(list.method_10602(i)));
        return result;
    }

    // ---- what the mod calls

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2995 method_3845() {
        return scoreboard;
    }

    public Iterable<class_3218> method_3738() {
        return worlds.values();
    }

    public class_3218 method_3847(class_5321<class_1937> key) {
        return worlds.get(key);
    }

    public class_3218 method_30002() {
        return worlds.get(class_1937.field_25179);
    }

    public Path method_27050(class_5218 path) {
        return dir.resolve(path.method_27423()).normalize();
    }

    public class_5455.class_6890 method_30611() {
        return registries;
    }

    public class_3312 method_3793() {
        return userCache;
    }

    /** Average milliseconds a tick took over the last 100 ticks. */
    public float method_54832() {
        int n = Math.min(ticks, tickNanos.length);
        long sum = 0;
        for (int i = 0; i < n; i++) sum += tickNanos[i];
        return n == 0 ? 0f : sum / (float) n / 1_000_000f;
    }

    public int method_3802() {
        return 20;
    }
}
