// Stand-in for Minecraft's DrawContext (intermediary class_332): records what is drawn, and every texture whose
// file is not on the classpath under assets/<namespace>/<path>.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws nothing: each call appends a record at translated coordinates, and textures whose
 * assets/namespace/path resource is absent are collected; colours, shadows, sizes and UV arguments
 * are ignored.
 */
public class class_332 {
    /** One drawing: its kind (text, item, tooltip, texture, fill), what it shows and where. */
    public record Drawn(String kind, String value, int x, int y) {
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private final Set<class_2960> missing = new LinkedHashSet<>();
    private int offsetX;
    private int offsetY;

    public List<Drawn> drawn() {
        return drawn;
    }

    public Set<class_2960> missingTextures() {
        return missing;
    }

    public void translate(int dx, int dy) {
        offsetX += dx;
        offsetY += dy;
    }

    private void record(String kind, String value, int x, int y) {
        drawn.add(new Drawn(kind, value, x + offsetX, y + offsetY));
    }

    private void texture(class_2960 id, int x, int y) {
        if (class_332.class.getResource("/assets/" + id.method_12836() + "/" + id.method_12832()) == null) missing.add(id);
        record("texture", id.toString(), x, y);
    }

    public void method_25302(class_2960 id, int x, int y, int u, int v, int width, int height) {
        texture(id, x, y);
    }

    public void method_25290(class_2960 id, int x, int y, float u, float v, int width, int height, int texWidth, int texHeight) {
        texture(id, x, y);
    }

    public void method_25293(class_2960 id, int x, int y, int width, int height, float u, float v, int regionWidth,
                             int regionHeight, int texWidth, int texHeight) {
        texture(id, x, y);
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        record("fill", (x2 - x1) + "x" + (y2 - y1) + " #" + Integer.toHexString(color), x1, y1);
    }

    public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
        record("text", text, centerX - renderer.method_1727(text) / 2, y);
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        record("text", text, x, y);
        return x + renderer.method_1727(text);
    }

    public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) {
        return method_25303(renderer, text, x, y, color);
    }

    public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_25303(renderer, text.getString(), x, y, color);
    }

    public void method_51446(class_327 renderer, class_1799 stack, int x, int y) {
        StringBuilder lines = new StringBuilder(stack.method_7964().getString());
        class_9290 lore = stack.method_57824(class_9334.field_49632);
        if (lore != null) for (class_2561 line : lore.comp_2400()) lines.append(" | ").append(line.getString());
        record("tooltip", lines.toString(), x, y);
    }

    public void method_51427(class_1799 stack, int x, int y) {
        record("item", stack.method_7909().toString(), x, y);
    }

    public void method_51431(class_327 renderer, class_1799 stack, int x, int y) {
        // Only the count is recorded, for counts above one; the game's version also draws the
        // durability bar and cooldown shading.
        if (stack.method_7947() > 1) record("text", String.valueOf(stack.method_7947()), x + 17 - renderer.method_1727("" + stack.method_7947()), y + 9);
    }
}
