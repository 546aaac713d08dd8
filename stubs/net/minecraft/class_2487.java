// Stand-in for Minecraft's NbtCompound (intermediary class_2487), written for the mod's calls.
package net.minecraft;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /**
     * Keeps insertion order, so write and toString follow the order of puts; the game's
     * NbtCompound keeps its entries in a HashMap with no set order.
     */
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {
    }

    @Override
    public byte method_10711() {
        return 10;
    }

    @Override
    public class_2520 method_10707() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            copy.entries.put(e.getKey(), e.getValue().method_10707());
        }
        return copy;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            out.writeByte(e.getValue().method_10711());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    // ---- put ----

    public class_2520 method_10566(String key, class_2520 element) {
        Objects.requireNonNull(key, "key");
        Objects.requireNonNull(element, "element");
        return entries.put(key, element);
    }

    public void method_10582(String key, String value) {
        method_10566(key, class_2519.method_23256(value));
    }

    public void method_10569(String key, int value) {
        method_10566(key, class_2497.method_23247(value));
    }

    public void method_10544(String key, long value) {
        method_10566(key, class_2503.method_23251(value));
    }

    public void method_10549(String key, double value) {
        method_10566(key, class_2489.method_23241(value));
    }

    public void method_10548(String key, float value) {
        method_10566(key, class_2494.method_23244(value));
    }

    public void method_10556(String key, boolean value) {
        method_10566(key, class_2481.method_23234(value));
    }

    public void method_10539(String key, int[] value) {
        method_10566(key, new class_2495(value));
    }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        method_10539(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    // ---- get ----

    public String method_10558(String key) {
        class_2520 e = entries.get(key);
        return e instanceof class_2519 ? ((class_2519) e).value() : "";
    }

    public int method_10550(String key) {
        Number n = number(key);
        return n == null ? 0 : n.intValue();
    }

    public long method_10537(String key) {
        Number n = number(key);
        return n == null ? 0L : n.longValue();
    }

    public double method_10574(String key) {
        Number n = number(key);
        return n == null ? 0.0 : n.doubleValue();
    }

    public float method_10583(String key) {
        Number n = number(key);
        return n == null ? 0.0f : n.floatValue();
    }

    public boolean method_10577(String key) {
        Number n = number(key);
        return n != null && n.byteValue() != 0;
    }

    public int[] method_10561(String key) {
        class_2520 e = entries.get(key);
        return e instanceof class_2495 ? ((class_2495) e).value() : new int[0];
    }

    public UUID method_25926(String key) {
        class_2520 e = entries.get(key);
        if (!(e instanceof class_2495) || ((class_2495) e).value().length != 4) {
            throw new IllegalArgumentException("No UUID (4-int array) stored under key '" + key + "'");
        }
        int[] a = ((class_2495) e).value();
        long most = ((long) a[0] << 32) | (a[1] & 0xFFFFFFFFL);
        long least = ((long) a[2] << 32) | (a[3] & 0xFFFFFFFFL);
        return new UUID(most, least);
    }

    public class_2487 method_10562(String key) {
        class_2520 e = entries.get(key);
        return e instanceof class_2487 ? (class_2487) e : new class_2487();
    }

    public class_2499 method_10554(String key, int type) {
        class_2520 e = entries.get(key);
        if (e instanceof class_2499) {
            class_2499 list = (class_2499) e;
            if (list.isEmpty() || list.method_10601() == type) {
                return list;
            }
        }
        return new class_2499();
    }

    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public Set<String> method_10541() {
        return entries.keySet();
    }

    public boolean method_33133() {
        return entries.isEmpty();
    }

    private Number number(String key) {
        class_2520 e = entries.get(key);
        if (e instanceof class_2481) {
            return ((class_2481) e).value();
        } else if (e instanceof class_2497) {
            return ((class_2497) e).value();
        } else if (e instanceof class_2503) {
            return ((class_2503) e).value();
        } else if (e instanceof class_2494) {
            return ((class_2494) e).value();
        } else if (e instanceof class_2489) {
            return ((class_2489) e).value();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 && ((class_2487) o).entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, class_2520> e : entries.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            first = false;
            // Keys are printed exactly as stored; the game's SNBT writer puts quotes around any
            // key with characters outside letters, digits and _-.+.
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
