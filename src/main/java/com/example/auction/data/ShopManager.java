/*
 * The shop's offers are recomputed on demand from the current 30-minute wall-clock bucket.
 * offers() seeds a Random with the bucket number, shuffles a copy of the pool, takes the first
 * twelve entries and rolls a bundle size, price and stock for each, so every call within the same
 * bucket gets the same list. The only mutable state is the per-slot sold counter and the bucket it
 * belongs to. syncBucket() resets both when the bucket changes, before offers() or markSold() read
 * them, and toNbt/fromNbt persist that pair.
 */
package com.example.auction.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2487;

/** Rotating server shop, restocked on a real-time schedule. */
public final class ShopManager {
    private ShopManager() {
    }

    /** One offer ready to display and sell. */
    public record Offer(int index, class_1792 item, int count, long unitPrice, int stock) {
    }

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, so the rotation changes every half hour of real time.
     */
    public static final long RESTOCK_MS = 30 * 60 * 1000L;
    /**
     * Number of slots shown per rotation, and also the length of the sold array indexed by slot.
     */
    public static final int OFFERS = 12;

    private record Entry(class_1792 item, int basePrice, int maxCount) {
    }

    /** Candidate items with their base price and maximum bundle size. */
    private static final List<Entry> POOL = List.of(
            new Entry(class_1802.field_8463, 150, 8),
            new Entry(class_1802.field_8367, 1800, 1),
            new Entry(class_1802.field_8634, 60, 16),
            new Entry(class_1802.field_8477, 280, 8),
            new Entry(class_1802.field_8687, 120, 16),
            new Entry(class_1802.field_22021, 900, 4),
            new Entry(class_1802.field_8288, 1500, 1),
            new Entry(class_1802.field_8833, 4000, 1),
            new Entry(class_1802.field_8547, 3500, 1),
            new Entry(class_1802.field_8448, 120, 4),
            new Entry(class_1802.field_8175, 200, 1),
            new Entry(class_1802.field_8287, 40, 16),
            new Entry(class_1802.field_8894, 45, 16),
            new Entry(class_1802.field_8777, 30, 16),
            new Entry(class_1802.field_8815, 500, 2),
            new Entry(class_1802.field_8864, 250, 2),
            new Entry(class_1802.field_8207, 1200, 1),
            new Entry(class_1802.field_8075, 400, 1),
            new Entry(class_1802.field_8535, 80, 8),
            new Entry(class_1802.field_8668, 5000, 1),
            new Entry(class_1802.field_16315, 300, 1),
            new Entry(class_1802.field_23256, 600, 1),
            new Entry(class_1802.field_27070, 150, 1),
            new Entry(class_1802.field_22019, 700, 2),
            new Entry(class_1802.field_8071, 25, 16),
            new Entry(class_1802.field_8466, 400, 1),
            new Entry(class_1802.field_8281, 35, 16),
            new Entry(class_1802.field_22421, 70, 8),
            new Entry(class_1802.field_8305, 50, 8),
            new Entry(class_1802.field_8434, 45, 8),
            new Entry(class_1802.field_8614, 90, 8),
            new Entry(class_1802.field_8639, 20, 16),
            new Entry(class_1802.field_8236, 30, 16),
            new Entry(class_1802.field_20417, 35, 8),
            new Entry(class_1802.field_8377, 900, 1));

    /** Shared real-time bucket the rotation is derived from. */
    public static long currentBucket() {
        // Every process computes the same value within the same 1,800,000 ms window, which is what
        // makes the rotation shared.
        return System.currentTimeMillis() / RESTOCK_MS;
    }

    public static long millisToRestock() {
        // Ten minutes into a bucket this gives 1,800,000 − 600,000 = 1,200,000 ms; exactly on a
        // boundary it returns the full RESTOCK_MS, never 0.
        return RESTOCK_MS - (System.currentTimeMillis() % RESTOCK_MS);
    }

    /**
     * -1 matches no bucket derived from the current time, so the first syncBucket() after start or
     * clear() resets the counters.
     */
    private static long soldBucket = -1;
    private static int[] sold = new int[OFFERS];

    private static void syncBucket() {
        long bucket = currentBucket();
        if (bucket != soldBucket) {
            soldBucket = bucket;
            // Sold counts belong to slot positions of one shuffle, so a new bucket must start from
            // zero.
            sold = new int[OFFERS];
            AuctionManager.markDirty();
        }
    }

    /** Current offers — derived from the bucket, so identical for everyone. */
    public static List<Offer> offers() {
        syncBucket();
        // The seed depends only on the bucket, so the shuffle and every later roll repeat exactly;
        // changing the order of random calls below changes which item each saved sold count
        // applies to.
        Random random = new Random(soldBucket * 7919L + 13);
        List<Entry> pool = new ArrayList<>(POOL);
        Collections.shuffle(pool, random);
        List<Offer> result = new ArrayList<>();
        for (int i = 0; i < OFFERS && i < pool.size(); i++) {
            Entry e = pool.get(i);
            // For maxCount 16, nextInt gives 0..15, so bundles are 1..16; single-item entries skip
            // the draw, which also shifts the later rolls.
            int count = e.maxCount() <= 1 ? 1 : 1 + random.nextInt(e.maxCount());
            // The multiplier is in [0.8, 1.4), so base 150 gives a price from 120 to 210, and the
            // result is kept at least 1.
            long unit = Math.max(1, Math.round(e.basePrice() * (0.8 + random.nextDouble() * 0.6)));
            int stock = 2 + random.nextInt(6);
            // Remaining stock is the rolled 2..7 minus the sold count for that slot, clamped so it
            // never goes negative.
            result.add(new Offer(i, e.item(), count, unit, Math.max(0, stock - sold[i])));
        }
        return result;
    }

    public static void markSold(int index) {
        syncBucket();
        // Indexes outside the slot range are ignored and do not mark the data dirty.
        if (index >= 0 && index < sold.length) {
            sold[index]++;
            AuctionManager.markDirty();
        }
    }

    static class_2487 toNbt() {
        class_2487 root = new class_2487();
        root.method_10544("bucket", soldBucket);
        root.method_10539("sold", sold);
        return root;
    }

    static void fromNbt(class_2487 root) {
        // A missing bucket loads as -1, so the next sync discards the loaded counts.
        soldBucket = root.method_10545("bucket") ? root.method_10537("bucket") : -1;
        int[] saved = root.method_10561("sold");
        sold = new int[OFFERS];
        // At most OFFERS values are copied; a shorter saved array leaves the remaining slots at
        // zero.
        System.arraycopy(saved, 0, sold, 0, Math.min(saved.length, OFFERS));
    }

    static void clear() {
        soldBucket = -1;
        sold = new int[OFFERS];
    }
}
