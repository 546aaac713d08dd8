// Stand-in for Minecraft's Team (intermediary class_268): name, prefix, colour and members.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Mutable team; its member set keeps insertion order and is kept in step by class_269.
 */
public class class_268 {
    private final String name;
    private class_2561 prefix = class_2561.method_43470("");
    private class_124 color = class_124.field_1070;
    private final Set<String> members = new LinkedHashSet<>();

    class_268(String name) {
        this.name = name;
    }

    public String method_1197() {
        return name;
    }

    public void method_1138(class_2561 value) {
        prefix = value;
    }

    public class_2561 method_1144() {
        return prefix;
    }

    public void method_1141(class_124 value) {
        color = value;
    }

    public class_124 method_1202() {
        return color;
    }

    public Set<String> members() {
        return members;
    }
}
