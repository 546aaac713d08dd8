// Stand-in for Minecraft's MutableText (intermediary class_5250): literal or translated content, a style and siblings.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    private class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    static class_5250 literal(String text) {
        return new class_5250(text, null, null);
    }

    static class_5250 translatable(String key, Object[] args) {
        return new class_5250(null, key, args);
    }

    /** The literal text, or null for a translated one. */
    public String literal() {
        return literal;
    }

    /** The translation key, or null for a literal one. */
    public String key() {
        return key;
    }

    public Object[] args() {
        return args;
    }

    /** This node's own text, without siblings. */
    public String ownString() {
        if (literal != null) return literal;
        String pattern = class_2477.method_10517().method_4679(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            // Only plain %s is filled here, in order; unlike Minecraft's translations, positional
            // %1$s and %% escapes are copied as they stand.
            if (pattern.startsWith("%s", i) && next < args.length) {
                Object arg = args[next++];
                out.append(arg instanceof class_2561 text ? text.getString() : String.valueOf(arg));
                i++;
            } else {
                out.append(pattern.charAt(i));
            }
        }
        return out.toString();
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(ownString());
        for (class_2561 sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    public class_5250 method_10862(class_2583 newStyle) {
        style = newStyle;
        return this;
    }

    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        style = style.method_27706(formatting);
        return this;
    }

    public class_5250 method_27695(class_124... formattings) {
        for (class_124 formatting : formattings) method_27692(formatting);
        return this;
    }

    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_5250 other && Objects.equals(literal, other.literal) && Objects.equals(key, other.key)
                && Arrays.equals(args, other.args) && style.equals(other.style) && siblings.equals(other.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, style, siblings);
    }

    @Override
    public String toString() {
        // Unlike Minecraft, whose toString prints the text's structure, this gives the plain
        // string with siblings.
        return getString();
    }
}
