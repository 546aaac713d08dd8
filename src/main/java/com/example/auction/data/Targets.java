package com.example.auction.data;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.server.MinecraftServer;

/** Shared recipient resolution from game profiles. */
public final class Targets {
    private Targets() {
    }

    /**
     * Replaces each profile with the connected player's own profile when that
     * player is online, looked up by name first and then by id; other profiles
     * are kept as they are.
     */
    public static List<GameProfile> resolve(MinecraftServer server, Collection<GameProfile> profiles) {
        // One output per input, in order; duplicates are kept.
        List<GameProfile> out = new ArrayList<>();
        for (GameProfile profile : profiles) {
            // The name match wins, so when the name and id point to different online players, the
            // name's player is used.
            class_3222 online = server.method_3760().method_14566(profile.getName());
            if (online == null) {
                online = server.method_3760().method_14602(profile.getId());
            }
            out.add(online != null ? online.method_7334() : profile);
        }
        return out;
    }

    /** The UUID a player with this name gets on an offline-mode server. */
    public static UUID offlineUuid(String name) {
        return class_4844.method_43344(name);
    }
}
