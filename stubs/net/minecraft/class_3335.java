// Stand-in for Minecraft's BannedPlayerList (intermediary class_3335): bans by profile; expired ones drop out.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_3335 {
    private final Map<UUID, class_3336> entries = new LinkedHashMap<>();

    public void method_14633(class_3336 entry) {
        entries.put(entry.profile().getId(), entry);
    }

    public void method_14635(GameProfile profile) {
        entries.remove(profile.getId());
    }

    public boolean method_14650(GameProfile profile) {
        return method_14640(profile) != null;
    }

    /** The ban in force for the profile, or null. */
    public class_3336 method_14640(GameProfile profile) {
        entries.values().removeIf(class_3336::isExpired);
        return entries.get(profile.getId());
    }

    public Collection<class_3336> entries() {
        entries.values().removeIf(class_3336::isExpired);
        return entries.values();
    }
}
