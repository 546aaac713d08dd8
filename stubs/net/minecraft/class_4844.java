// Stand-in for Minecraft's Uuids (intermediary class_4844), written for the mod's calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class class_4844 {
    private class_4844() {
    }

    /** The UUID an offline-mode server gives the name. */
    public static UUID method_43344(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
