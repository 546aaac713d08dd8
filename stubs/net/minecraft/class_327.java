// Stand-in for Minecraft's TextRenderer (intermediary class_327): a fixed-width font, 6 px a character.
package net.minecraft;

public class class_327 {
    private final class_5225 handler = new class_5225(this);

    public int method_1727(String text) {
        return text.replaceAll("§.", "").length() * 6;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** The longest start of the text that fits the width. */
    public String method_27523(String text, int width) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (method_1727(out.toString() + c) > width) break;
            out.append(c);
        }
        return out.toString();
    }

    public class_5225 method_27527() {
        return handler;
    }
}
