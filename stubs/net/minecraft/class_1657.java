// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): profile, inventories, abilities and menus.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

/**
 * Player built from a profile; its mode checks give false, and messages and opening a screen do
 * nothing.
 */
public abstract class class_1657 extends class_1309 {
    private final GameProfile profile;
    private final class_1661 inventory = new class_1661(this);
    private final class_1730 enderChest = new class_1730();
    private final class_1656 abilities = new class_1656();
    private final class_1702 hunger = new class_1702();
    public final class_1723 field_7498 = new class_1723();
    public class_1703 field_7512 = field_7498;

    protected class_1657(class_1937 world, GameProfile profile) {
        super(class_1299.field_6097, world);
        this.profile = profile;
        method_5826(profile.getId());
    }

    public GameProfile method_7334() {
        return profile;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1730 method_7274() {
        return enderChest;
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1702 method_7344() {
        return hunger;
    }

    public boolean method_7337() {
        return false;
    }

    public boolean method_7325() {
        return false;
    }

    public void method_7353(class_2561 message, boolean overlay) {
    }

    public void method_7346() {
    }

    public OptionalInt method_17355(class_3908 factory) {
        return OptionalInt.empty();
    }

    public void method_7355() {
    }

    public class_1799 method_6047() {
        return method_31548().method_7391();
    }

    public class_1799 method_5998(class_1268 hand) {
        return method_6047();
    }

    /** Drops the stack at the player's feet as an item entity. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        if (stack.method_7960()) return null;
        class_1542 item = class_1299.field_6052.method_5883(method_37908());
        item.method_6979(stack.method_7972());
        // Lands at the feet with no throw or pickup delay; Minecraft drops from just below eye
        // height and throws it forward.
        item.method_5808(method_23317(), method_23318(), method_23321(), 0f, 0f);
        method_37908().method_8649(item);
        stack.method_7939(0);
        return item;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    @Override
    public String method_5820() {
        return profile.getName();
    }
}
