// Stand-in for Minecraft's TextHandler (intermediary class_5225): wraps text into lines of a width.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_5225 {
    private final class_327 renderer;

    class_5225(class_327 renderer) {
        this.renderer = renderer;
    }

    /** Breaks at spaces; a word longer than the width is cut. */
    public List<class_5348> method_27498(String text, int maxWidth, class_2583 style) {
        List<class_5348> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Only spaces split lines and the style argument is ignored; Minecraft's TextHandler also
        // breaks at newlines and measures styled text.
        for (String word : text.split(" ")) {
            String joined = line.length() == 0 ? word : line + " " + word;
            if (renderer.method_1727(joined) <= maxWidth) {
                line = new StringBuilder(joined);
                continue;
            }
            if (line.length() > 0) lines.add(class_5348.method_29430(line.toString()));
            line = new StringBuilder(word);
            while (renderer.method_1727(line.toString()) > maxWidth) {
                String head = renderer.method_27523(line.toString(), maxWidth);
                lines.add(class_5348.method_29430(head));
                line = new StringBuilder(line.substring(head.length()));
            }
        }
        if (line.length() > 0) lines.add(class_5348.method_29430(line.toString()));
        return lines;
    }
}
