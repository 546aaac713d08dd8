// Stand-in for Minecraft's ServerWorld (intermediary class_3218): a dimension of the stand-in server with its entities.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * A dimension whose entities sit in a plain list searched one by one, with save and load keeping
 * placed blocks and non-player entities in one NBT file.
 */
public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final List<class_1297> entities = new ArrayList<>();
    private final class_3215 chunkManager = new class_3215(this);

    public class_3218(MinecraftServer server, class_5321<class_1937> key) {
        super(key, false);
        this.server = server;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        // Always accepts and returns true with no duplicate check, whereas the game's ServerWorld
        // refuses an entity whose UUID is already present and returns false.
        entity.world = this;
        entities.add(entity);
        return true;
    }

    public void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public List<class_1297> entities() {
        return entities;
    }

    public class_1297 method_14190(UUID uuid) {
        for (class_1297 e : entities) if (e.method_5667().equals(uuid)) return e;
        return null;
    }

    public class_1297 method_8469(int id) {
        for (class_1297 e : entities) if (e.method_5628() == id) return e;
        return null;
    }

    public class_3215 method_14178() {
        return chunkManager;
    }

    public class_2338 method_43126() {
        return new class_2338(0, surface(0, 0), 0);
    }

    public int method_14199(class_2394 particle, double x, double y, double z, int count,
                            double dx, double dy, double dz, double speed) {
        // Spawns nothing and returns 0, whereas the game's ServerWorld sends the particles to
        // nearby players and returns how many got them.
        return 0;
    }

    /** Saves the placed blocks and the entities other than players. */
    public void save(Path file) throws IOException {
        class_2487 root = new class_2487();
        class_2499 blocks = new class_2499();
        for (Map.Entry<class_2338, class_2680> e : placed.entrySet()) {
            class_2487 tag = new class_2487();
            tag.method_10539("pos", new int[]{e.getKey().method_10263(), e.getKey().method_10264(), e.getKey().method_10260()});
            tag.method_10582("block", class_7923.field_41175.method_10221(e.getValue().method_26204()).toString());
            blocks.add(tag);
        }
        root.method_10566("blocks", blocks);
        class_2499 list = new class_2499();
        for (class_1297 e : entities) {
            if (e instanceof class_1657) continue;
            class_2487 tag = e.method_5647(new class_2487());
            tag.method_10582("id", class_7923.field_41177.method_10221(e.method_5864()).toString());
            list.add(tag);
        }
        root.method_10566("entities", list);
        Files.createDirectories(file.getParent());
        class_2507.method_30614(root, file);
    }

    /** Reads back what save wrote. */
    public void load(Path file) throws IOException {
        if (!Files.exists(file)) return;
        class_2487 root = class_2507.method_30613(file, class_2505.method_53898());
        for (class_2520 element : root.method_10554("blocks", 10)) {
            class_2487 tag = (class_2487) element;
            int[] p = tag.method_10561("pos");
            class_2248 block = class_7923.field_41175.method_10223(class_2960.method_12829(tag.method_10558("block")));
            if (block != null) placed.put(new class_2338(p[0], p[1], p[2]), block.method_9564());
        }
        for (class_2520 element : root.method_10554("entities", 10)) {
            class_2487 tag = (class_2487) element;
            class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_12829(tag.method_10558("id")));
            if (type == null) continue;
            class_1297 entity = type.method_5883(this);
            entity.method_5651(tag);
            method_8649(entity);
        }
    }
}
