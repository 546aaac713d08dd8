// Stand-in for Minecraft's UserCache (intermediary class_3312): profiles of the players seen before, by name.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

/**
 * Keeps profiles in memory only, keyed by lower-cased name.
 */
public class class_3312 {
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();

    public void method_14508(GameProfile profile) {
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    public Optional<GameProfile> method_14515(String name) {
        return Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }

    public Collection<GameProfile> profiles() {
        return byName.values();
    }
}
