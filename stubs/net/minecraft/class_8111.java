// Stand-in for Minecraft's DamageTypes (intermediary class_8111), written for the mod's calls.
package net.minecraft;

public final class class_8111 {
    public static final class_5321<class_8110> field_42347 = key("out_of_world");
    public static final class_5321<class_8110> field_44869 = key("generic_kill");

    private class_8111() {
    }

    private static class_5321<class_8110> key(String name) {
        return class_5321.method_29179(class_7924.field_42534, class_2960.method_60655("minecraft", name));
    }
}
