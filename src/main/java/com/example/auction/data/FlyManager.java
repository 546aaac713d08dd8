/*
 * Keeps the UUIDs of players granted flight and writes the matching ability flag onto them. toggle
 * and set change the set, mark data dirty, apply the flag at once and play particles and a sound.
 * tick reapplies the flag to every online player on each 20th call. Players for whom method_7337
 * or method_7325 is true are never changed. The set is persisted as a "fly" list of UUID strings.
 */
package com.example.auction.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2398;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2519;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.server.MinecraftServer;

/** Players allowed to fly outside creative/spectator mode. Persistent. */
public final class FlyManager {

	private static final Set<UUID> enabled = new HashSet<>();
	private static int timer = 0;

	private FlyManager() {
	}

	public static boolean isOn(UUID id) {
		return enabled.contains(id);
	}

	/** Switches flight permission. Returns the new state. */
	public static boolean toggle(class_3222 player) {
		boolean on = !enabled.contains(player.method_5667());
		if (on) enabled.add(player.method_5667());
		else enabled.remove(player.method_5667());
		AuctionManager.markDirty();
		reapply(player);
		effect(player, on);
		return on;
	}

	public static void set(class_3222 player, boolean on) {
		if (on) enabled.add(player.method_5667());
		else enabled.remove(player.method_5667());
		AuctionManager.markDirty();
		reapply(player);
		// Unlike toggle, the effect plays even when the requested state equals the current one.
		effect(player, on);
	}

	/** Applies the flight permission to the player if necessary. */
	public static void reapply(class_3222 player) {
		if (player.method_7337() || player.method_7325()) return;
		boolean want = enabled.contains(player.method_5667());
		// Skips the update when the flag already matches, so the periodic tick sends nothing for
		// unchanged players.
		if (player.method_31549().field_7478 == want) return;
		player.method_31549().field_7478 = want;
		// On revoke the second ability field is cleared as well before method_7355 runs.
		if (!want) player.method_31549().field_7479 = false;
		player.method_7355();
	}

	public static void tick(MinecraftServer server) {
		if (++timer < 20) return;
		timer = 0;
		for (class_3222 p : server.method_3760().method_14571()) {
			reapply(p);
		}
	}

	private static void effect(class_3222 p, boolean on) {
		// Effects are only produced when the player's world is a class_3218.
		if (p.method_37908() instanceof class_3218 world) {
			world.method_14199(on ? class_2398.field_11204 : class_2398.field_11203,
					p.method_23317(), p.method_23318() + 0.2, p.method_23321(), 25, 0.5, 0.1, 0.5, 0.03);
			world.method_8396(null, p.method_24515(),
					on ? class_3417.field_14869 : class_3417.field_14610,
					class_3419.field_15248, 0.8f, on ? 1.3f : 0.8f);
		}
	}

	// --- persistence ---
	static class_2487 toNbt() {
		class_2487 root = new class_2487();
		class_2499 list = new class_2499();
		for (UUID id : enabled) list.add(class_2519.method_23256(id.toString()));
		root.method_10566("fly", list);
		return root;
	}

	static void fromNbt(class_2487 root) {
		enabled.clear();
		// 8 is the NBT string tag type, matching the string entries written by toNbt.
		class_2499 list = root.method_10554("fly", 8);
		for (int i = 0; i < list.size(); i++) {
			try {
				// A malformed UUID string is skipped, so one bad entry does not stop the rest from
				// loading.
				enabled.add(UUID.fromString(list.method_10608(i)));
			} catch (IllegalArgumentException ignored) {
			}
		}
	}

	static void clear() {
		enabled.clear();
	}
}
