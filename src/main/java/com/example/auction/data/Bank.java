package com.example.auction.data;

import com.example.auction.fx.Effects;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Simple bank: buy and sell prices for a fixed list of items that react to what players do.
 * All numbers are in "crystals". Anyone can buy or sell at the current price, and every
 * deal nudges the price.
 */
public final class Bank {

	/** Buying costs this much more than selling at the same moment (the spread). */
	public static final double BUY_MARKUP = 1.25;

	// --- How much price moves per item traded (relative to base price). ---
	private static final double STEP = 0.004;
	/**
	 * The multiplier is 1 + pressure * STEP, clamped to 0.25..3.0. So the floor is reached at
	 * pressure -187.5 and the cap at +500, both inside the pressure limits below.
	 */
	private static final double MIN_MULT = 0.25;   // price can fall to a quarter
	private static final double MAX_MULT = 3.00;   // ...or triple

	// --- Pressure fades back to normal over time. ---
	private static final double HALF_LIFE_HOURS = 6.0;

	// --- Pressure limits: selling pushes the price down, buying pushes it up. ---
	private static final double MAX_PRESSURE = 550.0;
	private static final double MIN_PRESSURE = -250.0;

	/** Items in the bank and their base sell price in crystals. */
	private static final Map<class_1792, Long> BASE = new LinkedHashMap<>();
	/**
	 * Same order as BASE insertion, so item lists always show in the order of the static block.
	 */
	private static final List<class_1792> ITEMS;

	static {
		BASE.put(class_1802.field_27063, 15L);
		BASE.put(class_1802.field_8328, 2L);
		BASE.put(class_1802.field_8894, 40L);
		BASE.put(class_1802.field_8606, 5L);
		BASE.put(class_1802.field_8713, 8L);
		BASE.put(class_1802.field_8054, 20L);
		BASE.put(class_1802.field_8665, 6L);
		BASE.put(class_1802.field_8797, 72L);
		BASE.put(class_1802.field_27071, 45L);
		BASE.put(class_1802.field_27022, 5L);
		BASE.put(class_1802.field_8477, 250L);
		BASE.put(class_1802.field_8603, 2250L);
		BASE.put(class_1802.field_8687, 100L);
		BASE.put(class_1802.field_8733, 900L);
		BASE.put(class_1802.field_8634, 50L);
		BASE.put(class_1802.field_8145, 3L);
		BASE.put(class_1802.field_8494, 1350L);
		BASE.put(class_1802.field_8695, 150L);
		BASE.put(class_1802.field_8773, 450L);
		BASE.put(class_1802.field_8620, 50L);
		BASE.put(class_1802.field_19055, 10L);
		BASE.put(class_1802.field_8759, 12L);
		BASE.put(class_1802.field_8745, 15L);
		BASE.put(class_1802.field_22018, 45000L);
		BASE.put(class_1802.field_22020, 5000L);
		BASE.put(class_1802.field_8662, 25L);
		BASE.put(class_1802.field_8155, 20L);
		BASE.put(class_1802.field_8725, 10L);
		BASE.put(class_1802.field_8793, 90L);
		BASE.put(class_1802.field_8777, 30L);
		BASE.put(class_1802.field_8276, 8L);
		ITEMS = List.copyOf(BASE.keySet());
	}

	/** Persistent price pressure per item: [pressure, lastUpdateMillis]. */
	private static final Map<class_1792, double[]> STATE = new HashMap<>();

	private Bank() {
	}

	public static List<class_1792> items() {
		return ITEMS;
	}

	public static long basePrice(class_1792 item) {
		// Items outside BASE price at 10 crystals, but buy and sell refuse them anyway.
		return BASE.getOrDefault(item, 10L);
	}

	/** Pressure with half-life decay applied up to now. */
	private static double decayedPressure(double[] s, long now) {
		// Pressure halves every HALF_LIFE_HOURS. For example, 100 becomes 50 after 6 hours and 25
		// after 12 hours.
		double hours = (now - s[1]) / 3_600_000.0;
		return s[0] * Math.pow(0.5, hours / HALF_LIFE_HOURS);
	}

	public static double pressure(class_1792 item) {
		double[] s = STATE.get(item);
		return s == null ? 0.0 : decayedPressure(s, System.currentTimeMillis());
	}

	/** Price coefficient from pressure. */
	private static double mult(double pressure) {
		// Example: pressure 100 gives 1.4, pressure -100 gives 0.6, and pressure 600 is capped at
		// 3.0.
		return Math.max(MIN_MULT, Math.min(MAX_MULT, 1.0 + pressure * STEP));
	}

	/** Current price coefficient (multiplier on the base price) for an item. */
	public static double coefficient(class_1792 item) {
		return mult(pressure(item));
	}

	/** Payout for selling n items to the bank, each priced as if sold one after another. */
	public static long sellPayout(class_1792 item, int n) {
		double p = pressure(item);
		double base = basePrice(item);
		double sum = 0.0;
		for (int i = 0; i < n; i++) {
			// Each sold item is priced one unit of pressure lower than the one before, starting
			// one below the current pressure. Base 100 at pressure 0, selling 2 gives 99.6 + 99.2,
			// floored to 198.
			sum += base * mult(p - 1.0 - i); // price at the moment of each sale
		}
		// The minimum is 1 crystal, even for n = 0.
		return Math.max(1, (long) Math.floor(sum));
	}

	/** Cost of buying n items from the bank, each priced as if bought one after another. */
	public static long buyCost(class_1792 item, int n) {
		double p = pressure(item);
		double base = basePrice(item);
		double sum = 0.0;
		for (int i = 0; i < n; i++) {
			// Buying starts at the current pressure and rises by one per item. Base 100 at
			// pressure 0, buying 2 gives 125 + 125.5, rounded up to 251.
			sum += base * BUY_MARKUP * mult(p + i);
		}
		return Math.max(1, (long) Math.ceil(sum));
	}

	private static void addPressure(class_1792 item, double delta) {
		long now = System.currentTimeMillis();
		// A new entry is stamped with now, so its first decay factor is exactly 1.
		double[] s = STATE.computeIfAbsent(item, k -> new double[]{0.0, now});
		double p = decayedPressure(s, now) + delta;
		// Pressure is clamped after decay and delta are combined, so a huge trade can't push it
		// past the limits.
		s[0] = Math.max(MIN_PRESSURE, Math.min(MAX_PRESSURE, p));
		s[1] = now;
		// Pressure is part of saved state, so any change must be persisted.
		AuctionManager.markDirty();
	}

	public static String trend(class_1792 item) {
		double p = pressure(item);
		// Within ±5 pressure, roughly ±2% of base price, the market counts as stable.
		if (p >= 5.0) return "§c▲ Много покупают - дорожает";
		if (p <= -5.0) return "§9▼ Много продают - дешевеет";
		return "§e● Стабильный рынок";
	}

	/** "105% от базовой" — коэффициент цены как процент от базовой цены. */
	public static String percentOfBase(class_1792 item) {
		// For example, a coefficient of 1.05 is shown as 105%.
		return Math.round(coefficient(item) * 100.0) + "% от базовой";
	}

	/** Whether the stack is the given item with no changed components (no name, enchantments etc.). */
	private static boolean isPlain(class_1799 stack, class_1792 item) {
		return stack.method_31574(item) && stack.method_57380().method_57848();
	}

	/** Count of plain items of this type in the player's inventory (hotbar + storage). */
	public static int countInInventory(class_3222 player, class_1792 item) {
		int total = 0;
		// Slots 0..35 are the hotbar plus main storage. Armor and offhand are not counted.
		for (int i = 0; i < 36; i++) {
			class_1799 s = player.method_31548().method_5438(i);
			if (isPlain(s, item)) total += s.method_7947();
		}
		return total;
	}

	/** How many items of this type still fit in the inventory. */
	private static int freeRoom(class_3222 player, class_1792 item) {
		int max = item.method_7882();
		int room = 0;
		for (int i = 0; i < 36; i++) {
			class_1799 s = player.method_31548().method_5438(i);
			// An empty slot counts as room for a full stack.
			if (s.method_7960()) room += max;
			else if (isPlain(s, item)) room += max - s.method_7947();
		}
		return room;
	}

	/**
	 * Buy items from the bank. With upTo=true buys as many as it can (free room
	 * and balance) up to count; otherwise all-or-nothing.
	 */
	public static void buy(class_3222 player, class_1792 item, int count, boolean upTo) {
		if (!BASE.containsKey(item)) return;
		long balance = AuctionManager.getBalance(player.method_5667());

		int room = freeRoom(player, item);
		int n = Math.min(count, room);
		while (n > 0 && buyCost(item, n) > balance) n--; // afford fewer if needed

		boolean enough = upTo ? n > 0 : n == count;
		if (!enough) {
			// The message blames space only if space alone rules out the request; otherwise it
			// blames the balance.
			if (room < (upTo ? 1 : count)) {
				player.method_7353(class_2561.method_43470("§cНедостаточно места в инвентаре!"), false);
			} else {
				player.method_7353(class_2561.method_43470("§cУ вас недостаточно кристаллов!"), false);
			}
			return;
		}

		long cost = buyCost(item, n);
		// The balance is charged before the items are handed out.
		AuctionManager.setBalance(player.method_5667(), balance - cost);
		int left = n;
		while (left > 0) {
			int c = Math.min(left, item.method_7882());
			class_1799 stack = new class_1799(item, c);
			player.method_31548().method_7394(stack);
			// Any part the inventory didn't take is passed to method_7328, so paid items are not
			// lost.
			if (!stack.method_7960()) player.method_7328(stack, false);
			left -= c;
		}
		// Buying pushes pressure up by one per item.
		addPressure(item, n);
		player.method_7353(class_2561.method_43470("§aВы купили " + n + " шт. за " + AuctionManager.money(cost)), false);
		Effects.bank(player, true);
	}

	/**
	 * Sell items to the bank. With upTo=true sells whatever is available up to
	 * count; otherwise all-or-nothing.
	 */
	public static void sell(class_3222 player, class_1792 item, int count, boolean upTo) {
		if (!BASE.containsKey(item)) return;
		int has = countInInventory(player, item);
		int n = upTo ? Math.min(count, has) : count;
		// Covers count <= 0, an empty inventory, and an all-or-nothing request larger than what
		// the player has.
		if (n <= 0 || has < n) {
			player.method_7353(class_2561.method_43470(
					"§cУ вас недостаточно предметов! (подходят только обычные, без названия и чар)"), false);
			return;
		}
		int remaining = n;
		for (int i = 0; i < 36 && remaining > 0; i++) {
			class_1799 s = player.method_31548().method_5438(i);
			if (isPlain(s, item)) {
				int take = Math.min(remaining, s.method_7947());
				s.method_7934(take);
				remaining -= take;
			}
		}
		// Stacks were shrunk in place, so the inventory is marked as changed.
		player.method_31548().method_5431();
		// The payout must be computed before addPressure, or the player would be paid at the
		// already lowered price.
		long payout = sellPayout(item, n);
		AuctionManager.setBalance(player.method_5667(), AuctionManager.getBalance(player.method_5667()) + payout);
		addPressure(item, -n);
		player.method_7353(class_2561.method_43470("§aВы продали " + n + " шт. за " + AuctionManager.money(payout)), false);
		Effects.bank(player, false);
	}

	// --- persistence ---
	static class_2487 toNbt() {
		class_2487 tag = new class_2487();
		long now = System.currentTimeMillis();
		for (var e : STATE.entrySet()) {
			double p = decayedPressure(e.getValue(), now);
			// Near-zero pressure is not saved and loads back as 0.
			if (Math.abs(p) < 0.5) continue;
			tag.method_10549(class_7923.field_41178.method_10221(e.getKey()).toString(), p);
		}
		return tag;
	}

	static void fromNbt(class_2487 tag) {
		STATE.clear();
		long now = System.currentTimeMillis();
		for (String key : tag.method_10541()) {
			class_2960 id = class_2960.method_12829(key);
			if (id == null || !class_7923.field_41178.method_10250(id)) continue;
			class_1792 item = class_7923.field_41178.method_10223(id);
			// Saved items no longer listed in BASE are dropped.
			if (!BASE.containsKey(item)) continue;
			// The timestamp is reset to load time, so time while the server was off does not decay
			// pressure.
			STATE.put(item, new double[]{tag.method_10574(key), now});
		}
	}

	static void clear() {
		STATE.clear();
	}
}
