// Stand-in for Minecraft's NbtIo (intermediary class_2507), written for the mod's calls.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Reads and writes gzip-compressed NBT files whose root is a compound with an empty name, and
 * rejects negative lengths and nesting deeper than 512.
 */
public final class class_2507 {
    private static final int MAX_DEPTH = 512;

    private class_2507() {
    }

    /** Writes the compound as gzip-compressed binary NBT (type byte, empty name, payload). */
    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(
                new GZIPOutputStream(new BufferedOutputStream(Files.newOutputStream(path))))) {
            out.writeByte(nbt.method_10711());
            out.writeUTF("");
            nbt.write(out);
        }
    }

    /** Reads a gzip-compressed binary NBT compound; damaged or truncated files throw IOException. */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        // The tracker argument is ignored here, unlike Minecraft, where it limits the bytes read
        // and the nesting depth.
        try (InputStream raw = Files.newInputStream(path);
             DataInputStream in = new DataInputStream(
                     new BufferedInputStream(new GZIPInputStream(new BufferedInputStream(raw))))) {
            byte rootType = in.readByte();
            if (rootType != 10) {
                throw new IOException("Root tag must be a compound, found type " + rootType);
            }
            in.readUTF();
            class_2487 root = (class_2487) readPayload(rootType, in, 0);
            // Drain to the end so the gzip trailer (CRC and size) is checked.
            byte[] buf = new byte[512];
            while (in.read(buf) != -1) {
                // ignore trailing bytes
            }
            return root;
        } catch (RuntimeException e) {
            throw new IOException("Damaged NBT data in " + path, e);
        }
    }

    private static class_2520 readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        switch (type) {
            case 1:
                return class_2481.method_23233(in.readByte());
            case 3:
                return class_2497.method_23247(in.readInt());
            case 4:
                return class_2503.method_23251(in.readLong());
            case 5:
                return class_2494.method_23244(in.readFloat());
            case 6:
                return class_2489.method_23241(in.readDouble());
            case 8:
                return class_2519.method_23256(in.readUTF());
            case 9: {
                byte elementType = in.readByte();
                int size = readLength(in);
                if (size > 0 && elementType == 0) {
                    throw new IOException("Non-empty list without element type");
                }
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(elementType, in, depth + 1));
                }
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                byte entryType;
                while ((entryType = in.readByte()) != 0) {
                    String key = in.readUTF();
                    compound.method_10566(key, readPayload(entryType, in, depth + 1));
                }
                return compound;
            }
            case 11: {
                int size = readLength(in);
                // Grow gradually so a damaged length cannot force a huge allocation up front.
                int[] values = new int[Math.min(size, 1024)];
                for (int i = 0; i < size; i++) {
                    if (i == values.length) {
                        values = Arrays.copyOf(values, (int) Math.min((long) size, values.length * 2L));
                    }
                    values[i] = in.readInt();
                }
                return new class_2495(values);
            }
            // Short, byte-array and long-array tags (types 2, 7 and 12) end here and fail in this
            // stub, unlike Minecraft, which reads them.
            default:
                throw new IOException("Unknown NBT tag type " + type);
        }
    }

    private static int readLength(DataInput in) throws IOException {
        int size = in.readInt();
        if (size < 0) {
            throw new IOException("Negative NBT length " + size);
        }
        return size;
    }
}
