// Stand-in for Minecraft's Language (intermediary class_2477): translation keys from the mods' lang files.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class class_2477 {
    private static final class_2477 INSTANCE = new class_2477();
    private final Map<String, String> entries = new HashMap<>();

    private class_2477() {
        entries.put("multiplayer.player.joined", "%s joined the game");
        entries.put("multiplayer.player.left", "%s left the game");
        entries.put("container.enderchest", "Ender Chest");
        entries.put("container.inventory", "Inventory");
    }

    public static class_2477 method_10517() {
        return INSTANCE;
    }

    /** The translation; a vanilla item, block or entity without one is named from its id ("diamond_sword": "Diamond Sword"). */
    public String method_4679(String key, String fallback) {
        String value = entries.get(key);
        if (value != null) return value;
        String[] parts = key.split("\\.");
        if (parts.length != 3 || !parts[1].equals("minecraft")) return fallback;
        StringBuilder name = new StringBuilder();
        for (String word : parts[2].split("_")) {
            if (name.length() > 0) name.append(' ');
            name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString();
    }

    /** Reads assets/<namespace>/lang/en_us.json from the classpath, where a mod ships one. */
    public void load(String namespace) throws IOException {
        try (InputStream in = class_2477.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            Map<String, String> read = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            entries.putAll(read);
        }
    }
}
