/*
 * Keeps registered core block positions, each tagged with its dimension, and denies commands to
 * non-admin players standing in the cube around any core. wrapCommands uses reflection to replace
 * each root command node's requirement with a predicate that also calls blocks, which calls
 * inZone. inZone drops cores whose block has been replaced as a side effect of the check. tick
 * runs the player warning and particle pass once every 20 calls. add and the removals in inZone
 * call AuctionManager.markDirty so that the state written by toNbt is refreshed; fromNbt replaces
 * the whole list.
 */
package com.example.auction.data;

import com.example.auction.AuctionMod;
import com.example.auction.content.ModContent;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Command-core zone manager. Core blocks create zones in which non-admin players
 * can't use commands: the requirements of all root command nodes are wrapped
 * with the zone check.
 */
public final class CoreManager {

	/** Zone extent relative to the core block: from -BEFORE to +AFTER blocks on each axis. */
	private static final int BEFORE = 5;
	/**
	 * With BEFORE 5 and AFTER 4 the zone covers offsets -5..4 on each axis, 10 blocks wide; a core
	 * at x=100 covers x 95 through 104, and the same holds for y and z.
	 */
	private static final int AFTER = 4;

	private record Core(String dimension, class_2338 pos) {
	}

	private static final List<Core> cores = new ArrayList<>();
	/**
	 * Identity-based so each node object counts once; calling wrapCommands again on the same
	 * dispatcher skips nodes already wrapped instead of nesting the check twice.
	 */
	private static final Set<CommandNode<?>> wrapped = Collections.newSetFromMap(new IdentityHashMap<>());
	/**
	 * Shared counter for tick; it only advances while at least one core exists.
	 */
	private static int timer = 0;

	private CoreManager() {
	}

	/**
	 * Dimensions are compared by this registry key string, both for live worlds and for cores
	 * loaded from NBT.
	 */
	private static String dim(class_1937 world) {
		return world.method_27983().method_29177().toString();
	}

	public static void add(class_1937 world, class_2338 pos) {
		String d = dim(world);
		for (Core c : cores) {
			if (c.dimension().equals(d) && c.pos().equals(pos)) return; // already registered
		}
		// The duplicate check above compares against the incoming pos, while the list stores the
		// result of method_10062.
		cores.add(new Core(d, pos.method_10062()));
		AuctionManager.markDirty();
	}

	/** Whether the player stands inside any active command zone. */
	public static boolean inZone(class_3222 player) {
		class_3218 world = player.method_51469();
		String d = dim(world);
		class_2338 at = player.method_24515();
		// The loop does not return on the first match, so every core in range is checked and stale
		// ones are purged in the same pass.
		boolean inside = false;
		Iterator<Core> it = cores.iterator();
		while (it.hasNext()) {
			Core c = it.next();
			if (!c.dimension().equals(d)) continue;
			int dx = at.method_10263() - c.pos().method_10263();
			int dy = at.method_10264() - c.pos().method_10264();
			int dz = at.method_10260() - c.pos().method_10260();
			if (dx >= -BEFORE && dx <= AFTER && dy >= -BEFORE && dy <= AFTER
					&& dz >= -BEFORE && dz <= AFTER) {
				// A core is removed only when method_22340 passes for its position and the block
				// there is not CORE_BLOCK; otherwise it still counts, so a player still counts as
				// inside the zone.
				if (world.method_22340(c.pos())
						&& !world.method_8320(c.pos()).method_27852(ModContent.CORE_BLOCK)) {
					// Removal goes through the iterator so the list can shrink while being walked.
					it.remove(); // the core block is gone -> zone disappears
					AuctionManager.markDirty();
					continue;
				}
				inside = true;
			}
		}
		return inside;
	}

	/** Whether the command source is blocked by the zone (admins are not). */
	public static boolean blocks(class_2168 source) {
		// Fast path: with no cores nothing is blocked and inZone is never called.
		if (cores.isEmpty()) return false;
		class_3222 player = source.method_44023();
		// Sources without a player, where method_44023 returns null, are never blocked; admins are
		// also exempt.
		return player != null && !AuctionManager.isAdmin(player) && inZone(player);
	}

	/** Wrap all root command requirements with the zone check. */
	@SuppressWarnings("unchecked")
	public static void wrapCommands(CommandDispatcher<class_2168> dispatcher) {
		try {
			// Reads Brigadier's private "requirement" field. If lookup or access fails, the
			// warning is logged and the remaining nodes keep their original requirements.
			Field field = CommandNode.class.getDeclaredField("requirement");
			field.setAccessible(true);
			for (CommandNode<class_2168> node : dispatcher.getRoot().getChildren()) {
				if (!wrapped.add(node)) continue;
				Predicate<class_2168> old = (Predicate<class_2168>) field.get(node);
				String rootName = node.getName();
				// The original requirement or a Roles grant for this root name lets the command
				// through, but a non-admin inside a zone is refused either way.
				Predicate<class_2168> checked = source ->
						(old.test(source) || Roles.allowsRoot(source, rootName)) && !blocks(source);
				field.set(node, checked);
			}
		} catch (ReflectiveOperationException | RuntimeException e) {
			AuctionMod.LOGGER.warn("Не удалось включить запрет команд в зоне ядра", e);
		}
	}

	/** Once a second: warn players standing in a zone + spawn particles above core blocks. */
	public static void tick(MinecraftServer server) {
		// Pre-increment means the body runs on every 20th call, after which the counter restarts
		// from zero.
		if (cores.isEmpty() || ++timer < 20) return;
		timer = 0;
		for (class_3222 p : server.method_3760().method_14571()) {
			if (!AuctionManager.isAdmin(p) && inZone(p)) {
				p.method_7353(class_2561.method_43470("§c⚠ Зона командного ядра: команды отключены"), true);
			}
		}
		for (Core c : cores) {
			for (class_3218 w : server.method_3738()) {
				// Each core is matched against every world; particles spawn only in its own
				// dimension and only where method_22340 passes for the core position.
				if (dim(w).equals(c.dimension()) && w.method_22340(c.pos())) {
					w.method_14199(class_2398.field_11207, c.pos().method_10263() + 0.5,
							c.pos().method_10264() + 1.2, c.pos().method_10260() + 0.5, 1, 0.25, 0.25, 0.25, 0.01);
				}
			}
		}
	}

	// --- persistence ---
	static class_2487 toNbt() {
		// Stored as a "cores" list of compounds holding "dim", "x", "y" and "z".
		class_2487 root = new class_2487();
		class_2499 list = new class_2499();
		for (Core c : cores) {
			class_2487 t = new class_2487();
			t.method_10582("dim", c.dimension());
			t.method_10569("x", c.pos().method_10263());
			t.method_10569("y", c.pos().method_10264());
			t.method_10569("z", c.pos().method_10260());
			list.add(t);
		}
		root.method_10566("cores", list);
		return root;
	}

	static void fromNbt(class_2487 root) {
		cores.clear();
		// 10 is the NBT compound tag type, so the list is read as compounds.
		class_2499 list = root.method_10554("cores", 10);
		for (int i = 0; i < list.size(); i++) {
			class_2487 t = list.method_10602(i);
			cores.add(new Core(t.method_10558("dim"),
					new class_2338(t.method_10550("x"), t.method_10550("y"), t.method_10550("z"))));
		}
	}

	static void clear() {
		cores.clear();
	}
}
