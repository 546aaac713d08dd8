// The stand-in host's console launcher: reads fabric.mod.json, runs the mod's entrypoints (main, then client),
// starts the stand-in server with its world folder and plays the lines read from standard input, as README.md lists.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.blockrenderlayer.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1299;
import net.minecraft.class_1657;
import net.minecraft.class_1297;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_1838;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2477;
import net.minecraft.class_2960;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_268;
import net.minecraft.class_2966;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_5617;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.class_8646;
import net.minecraft.class_9779;
import net.minecraft.server.MinecraftServer;

public final class Launcher {
    /** The mods are initialized once per process, as a game client does, however many servers it runs. */
    private static boolean initialized;

    private final MinecraftServer server;
    private final PrintStream out;
    private boolean stopped;

    public Launcher(Path dir, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        initialize(dir);
        server = new MinecraftServer(dir, out::println);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        Launcher launcher = new Launcher(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && launcher.run(line); line = in.readLine()) {
            // each line is played as it is read
        }
        if (!launcher.stopped) launcher.run("stop");
    }

    public MinecraftServer server() {
        return server;
    }

    private static synchronized void initialize(Path dir) throws IOException, ReflectiveOperationException {
        if (initialized) return;
        initialized = true;
        FabricLoader.getInstance().setGameDir(dir);
        class_2966.method_12851();
        JsonObject mod;
        try (InputStream in = Launcher.class.getResourceAsStream("/fabric.mod.json")) {
            if (in == null) throw new IOException("fabric.mod.json is not on the classpath");
            mod = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        class_2477.method_10517().load(mod.get("id").getAsString());
        // Fabric Loader also reads an environment key on an object entry and loads that config
        // only on the named side; here every listed config loads, whatever its environment.
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.load(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
        }
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        // Fabric Loader accepts an entrypoint given as an object with a value field, or one naming
        // a static member as Class::member. Here each entry must be a plain string naming a class
        // with a no-argument constructor: getAsString throws on an object entry, and Class.forName
        // fails on the member form.
        for (String name : entrypoints(entrypoints, "main")) {
            ((ModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitialize();
        }
        for (String name : entrypoints(entrypoints, "client")) {
            ((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
    }

    private static List<String> entrypoints(JsonObject entrypoints, String side) {
        List<String> names = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(side)) {
            for (JsonElement e : entrypoints.getAsJsonArray(side)) names.add(e.getAsString());
        }
        return names;
    }

    /** Plays one line; false once the server has stopped. */
    public boolean run(String line) {
        String[] words = line.trim().split(" +");
        if (words[0].isEmpty() || words[0].startsWith("#")) return true;
        try {
            switch (words[0]) {
                case "join" -> server.method_3760().connect(words[1]);
                case "leave" -> server.method_3760().disconnect(player(words[1]), class_2561.method_43470("Disconnected"));
                case "op" -> {
                    server.op(player(words[1]).method_7334());
                    out.println("[console] Made " + words[1] + " a server operator");
                }
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "reload" -> server.reload();
                case "stop" -> {
                    server.stop();
                    stopped = true;
                    return false;
                }
                case "console" -> server.runCommand(null, line.trim().substring("console".length()).trim());
                default -> playerLine(player(words[0]), words, line.trim().substring(words[0].length()).trim());
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.println("[console] cannot run '" + line.trim() + "': " + e.getMessage());
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return true;
    }

    private class_3222 player(String name) {
        class_3222 player = server.method_3760().method_14566(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    /** Ticks at the real pace of 20 a second, so what counts milliseconds sees the time pass. */
    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            server.tick();
            long left = 50_000_000L - (System.nanoTime() - start);
            if (left > 0) {
                try {
                    Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    private void playerLine(class_3222 player, String[] words, String rest) {
        String name = player.method_7334().getName();
        String verb = words.length > 1 ? words[1] : "";
        if (rest.startsWith("/")) {
            server.runCommand(player, rest);
            return;
        }
        switch (verb) {
            case "click" -> {
                boolean right = rest.contains(" right");
                boolean shift = rest.contains(" shift");
                server.method_3760().clickSlot(player, player.field_7512.field_7763, Integer.parseInt(words[2]), right ? 1 : 0,
                        shift ? class_1713.field_7794 : class_1713.field_7790);
            }
            case "mouse" -> mouse(name, Double.parseDouble(words[2]), Double.parseDouble(words[3]), rest.contains(" right"), rest.contains(" shift"));
            case "close" -> player.method_7346();
            case "useon" -> {
                class_2338 pos = pos(words);
                List<class_1297> before = new ArrayList<>(player.method_51469().entities());
                class_1799 held = player.method_6047();
                if (held.method_7909().method_7884(new class_1838(player, class_1268.field_5808, pos)) != class_1269.field_5812) {
                    out.println("[" + name + "] using " + held.method_7909() + " on " + pos + " did nothing");
                }
                for (class_1297 e : player.method_51469().entities()) {
                    if (!before.contains(e)) out.printf(java.util.Locale.ROOT, "[%s] spawned %s, entity %d, at %.1f %.1f %.1f%n", name,
                            e.method_5864(), e.method_5628(), e.method_23317(), e.method_23318(), e.method_23321());
                }
            }
            case "break" -> {
                class_2338 pos = pos(words);
                out.println("[" + name + "] broke " + player.method_51469().method_8320(pos) + " at " + pos);
                player.method_51469().method_8652(pos, class_2246.field_10124.method_9564(), 3);
            }
            case "interact" -> {
                class_1297 entity = player.method_51469().method_8469(Integer.parseInt(words[2]));
                if (entity == null) throw new IllegalArgumentException("no entity " + words[2] + " in " + name + "'s world");
                entity.method_5688(player, class_1268.field_5808);
            }
            case "hold" -> player.method_31548().field_7545 = Integer.parseInt(words[2]);
            case "respawn" -> server.method_3760().method_14556(player, false);
            case "show" -> show(player);
            case "screen" -> screen(player);
            case "tab" -> tab(player);
            case "hud" -> hud(name);
            case "draw" -> draw(name);
            default -> server.chat(player, rest);
        }
    }

    private static class_2338 pos(String[] words) {
        return new class_2338(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]));
    }

    private static String stack(class_1799 stack) {
        String text = stack.method_7947() + " " + stack.method_7909();
        if (stack.method_57824(class_9334.field_49631) != null) text += " \"" + MinecraftServer.render(stack.method_7964()) + "\"";
        return text;
    }

    private static String slots(class_1263 inventory) {
        StringJoiner joined = new StringJoiner(", ");
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) joined.add(i + ": " + stack(inventory.method_5438(i)));
        }
        return joined.length() == 0 ? "empty" : joined.toString();
    }

    private void show(class_3222 p) {
        String name = p.method_7334().getName();
        out.printf(java.util.Locale.ROOT, "[%s] at %.2f %.2f %.2f in %s, %s, flight %s%s, health %.0f%n", name,
                p.method_23317(), p.method_23318(), p.method_23321(), p.method_51469().method_27983().method_29177(),
                p.gameMode().method_8381(), p.method_31549().field_7478 ? "allowed" : "not allowed",
                p.method_31549().field_7479 ? " (flying)" : "", p.method_6032());
        out.println("[" + name + "] hand: " + (p.method_6047().method_7960() ? "empty" : stack(p.method_6047()))
                + " (slot " + p.method_31548().field_7545 + ")");
        out.println("[" + name + "] inventory: " + slots(p.method_31548()));
        out.println("[" + name + "] ender chest: " + slots(p.method_7274()));
        StringJoiner effects = new StringJoiner(", ");
        for (class_1293 effect : p.method_6026()) effects.add(effect.toString());
        out.println("[" + name + "] effects: " + (effects.length() == 0 ? "none" : effects)
                + (p.method_5767() ? ", invisible" : "") + (p.method_5655() ? ", invulnerable" : ""));
    }

    private void screen(class_3222 p) {
        String name = p.method_7334().getName();
        class_1703 handler = p.field_7512;
        if (handler == p.field_7498) {
            out.println("[" + name + "] no menu open");
            return;
        }
        out.println("[" + name + "] menu " + handler.method_17358() + ": " + MinecraftServer.render(p.openTitle()));
        for (class_1735 slot : handler.field_7761) {
            if (slot.field_7871 instanceof class_1661 || !slot.method_7681()) continue;
            StringBuilder text = new StringBuilder("  slot " + slot.field_7874 + ": " + MinecraftServer.render(slot.method_7677().method_7964())
                    + " x" + slot.method_7677().method_7947());
            class_9290 lore = slot.method_7677().method_57824(class_9334.field_49632);
            if (lore != null) for (class_2561 l : lore.comp_2400()) text.append(" | ").append(MinecraftServer.render(l));
            out.println(text);
        }
    }

    private void tab(class_3222 p) {
        String name = p.method_7334().getName();
        out.println("[" + name + "] tab header: " + MinecraftServer.render(p.field_13987.header()).replace("\n", " / "));
        out.println("[" + name + "] tab footer: " + MinecraftServer.render(p.field_13987.footer()).replace("\n", " / "));
        StringJoiner listed = new StringJoiner(", ");
        for (java.util.UUID id : p.field_13987.tabList()) {
            class_3222 other = server.method_3760().method_14602(id);
            if (other == null) continue;
            class_268 team = server.method_3845().method_1164(other.method_5820());
            class_266 shown = server.method_3845().method_1189(class_8646.field_45156);
            listed.add((team == null ? "" : MinecraftServer.render(team.method_1144())) + other.method_5820()
                    + (shown == null ? "" : " " + server.method_3845().method_1180(other, shown).method_55409()));
        }
        out.println("[" + name + "] tab list: " + listed);
    }

    private class_310 localClient(String name) {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || !client.field_1724.method_7334().getName().equalsIgnoreCase(name)) {
            throw new IllegalArgumentException(name + " is not the local client's player");
        }
        return client;
    }

    private void hud(String name) {
        class_332 context = new class_332();
        localClient(name).field_1705.method_1753(context, new class_9779() { });
        printDrawn(name, context);
    }

    private void draw(String name) {
        class_437 screen = localClient(name).field_1755;
        if (screen == null) {
            drawWorld(player(name));
            return;
        }
        class_332 context = new class_332();
        screen.method_25394(context, -1, -1, 0f);
        printDrawn(name, context);
    }

    /** With no screen open: the entities and placed blocks of the player's world, as the client draws them. */
    private void drawWorld(class_3222 player) {
        String name = player.method_7334().getName();
        for (class_1297 e : player.method_51469().entities()) {
            if (e instanceof class_1657) continue;
            class_5617<class_1297> factory = EntityRendererRegistry.get(type(e));
            String texture = factory == null ? "no renderer" : factory.method_32166(new class_5617.class_5618()).method_3931(e).toString();
            out.println("[" + name + "] entity " + e.method_5628() + " " + e.method_5864() + " \"" + MinecraftServer.render(e.method_5477())
                    + "\" drawn with " + texture + (factory == null || exists(texture) ? "" : " (missing)"));
        }
        player.method_51469().placedBlocks().forEach((pos, state) -> {
            if (state.method_26215()) return;
            class_1921 layer = BlockRenderLayerMap.INSTANCE.get(state.method_26204());
            out.println("[" + name + "] block " + state + " at " + pos + " in the " + (layer == null ? "solid" : layer) + " layer");
        });
    }

    @SuppressWarnings("unchecked")
    private static class_1299<class_1297> type(class_1297 entity) {
        return (class_1299<class_1297>) entity.method_5864();
    }

    private static boolean exists(String texture) {
        class_2960 id = class_2960.method_12829(texture);
        return Launcher.class.getResource("/assets/" + id.method_12836() + "/" + id.method_12832()) != null;
    }

    /** Prints what was drawn; a run of the same texture (a nine-slice button) prints once, at its corner. */
    private void printDrawn(String name, class_332 context) {
        String lastTexture = null;
        for (class_332.Drawn d : context.drawn()) {
            boolean texture = d.kind().equals("texture");
            if (!d.kind().equals("fill") && !(texture && d.value().equals(lastTexture))) {
                out.println("[" + name + "] " + d.kind() + " at " + d.x() + "," + d.y() + ": " + d.value().replaceAll("§.", ""));
            }
            lastTexture = texture ? d.value() : null;
        }
        out.println("[" + name + "] missing textures: " + (context.missingTextures().isEmpty() ? "none" : context.missingTextures()));
    }

    /** A mouse click on the local client's open screen, at screen coordinates as `draw` prints them. */
    private void mouse(String name, double x, double y, boolean right, boolean shift) {
        class_437 screen = localClient(name).field_1755;
        if (!(screen instanceof class_465<?>)) throw new IllegalArgumentException(name + " has no menu screen open");
        class_437.setShiftDown(shift);
        try {
            screen.method_25402(x, y, right ? 1 : 0);
        } finally {
            class_437.setShiftDown(false);
        }
    }
}
