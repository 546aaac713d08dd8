// Stand-in for Minecraft's Entity (intermediary class_1297): position, rotation, flags, name and NBT.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Keeps position, rotation, flags and name in plain fields, with protected NBT hooks for
 * subclasses.
 */
public abstract class class_1297 implements class_9015 {
    private static int nextId = 1;

    private final class_1299<?> type;
    class_1937 world;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean invisible;
    private boolean invulnerable;
    private boolean removed;
    private int air = 300;
    protected final class_2945 field_6011;

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        this.field_6011 = builder.method_56916();
    }

    protected void method_5693(class_2945.class_9222 builder) {
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return world;
    }

    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID newUuid) {
        uuid = newUuid;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_33571() {
        // Eye height is 1.62 for every type, not per entity as in Minecraft.
        return new class_243(x, y + 1.62, z);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** The direction the entity looks in, from its yaw and pitch. */
    public class_243 method_5828(float tickDelta) {
        // tickDelta is ignored; Minecraft uses it to blend the previous and current angles.
        double p = Math.toRadians(pitch);
        double w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public void method_5847(float headYaw) {
        // Sets the yaw itself; in Minecraft head yaw is kept apart from it.
        yaw = headYaw;
    }

    public void method_5636(float bodyYaw) {
        yaw = bodyYaw;
    }

    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43471(type.method_5882());
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    public void method_5665(class_2561 name) {
        customName = name;
    }

    public boolean method_5807() {
        return customNameVisible;
    }

    public void method_5880(boolean visible) {
        customNameVisible = visible;
    }

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean value) {
        invisible = value;
    }

    public boolean method_5655() {
        return invulnerable;
    }

    public void method_5684(boolean value) {
        invulnerable = value;
    }

    public boolean method_5805() {
        return !removed;
    }

    /** Removes the entity from its world. */
    public void method_31472() {
        removed = true;
        if (world instanceof class_3218 serverWorld) serverWorld.removeEntity(this);
    }

    public boolean method_5687(int level) {
        // False for every level, players included; Minecraft compares the level with the entity's
        // permission level.
        return false;
    }

    @Override
    public String method_5820() {
        return uuid.toString();
    }

    public int method_5669() {
        return air;
    }

    public void method_5855(int value) {
        air = value;
    }

    public int method_5748() {
        return 300;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return false;
    }

    public boolean method_5810() {
        return false;
    }

    /** Entity.interact: a right-click by a player. */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    protected void method_5652(class_2487 nbt) {
    }

    protected void method_5749(class_2487 nbt) {
    }

    /** Writes the entity with its own data, as saved with the world. */
    public class_2487 method_5647(class_2487 nbt) {
        // Uses separate X, Y, Z, Yaw and Pitch keys, not Minecraft's Pos and Rotation lists; air
        // is not saved.
        nbt.method_25927("UUID", uuid);
        nbt.method_10549("X", x);
        nbt.method_10549("Y", y);
        nbt.method_10549("Z", z);
        nbt.method_10548("Yaw", yaw);
        nbt.method_10548("Pitch", pitch);
        if (customName != null) nbt.method_10566("CustomName", class_9334.writeText(customName));
        nbt.method_10556("CustomNameVisible", customNameVisible);
        nbt.method_10556("Invisible", invisible);
        nbt.method_10556("Invulnerable", invulnerable);
        method_5652(nbt);
        return nbt;
    }

    public void method_5651(class_2487 nbt) {
        uuid = nbt.method_25926("UUID");
        method_5808(nbt.method_10574("X"), nbt.method_10574("Y"), nbt.method_10574("Z"),
                nbt.method_10583("Yaw"), nbt.method_10583("Pitch"));
        customName = nbt.method_10545("CustomName") ? class_9334.readText(nbt.method_10580("CustomName")) : null;
        customNameVisible = nbt.method_10577("CustomNameVisible");
        invisible = nbt.method_10577("Invisible");
        invulnerable = nbt.method_10577("Invulnerable");
        method_5749(nbt);
    }
}
