// Stand-in for Minecraft's ServerPlayNetworkHandler (intermediary class_3244): the player's connection, and what
// their client shows from the packets it got (tab list, header and footer, hidden entities).
package net.minecraft;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/**
 * Sends nothing: keeps what the client would show from its packets (header, footer, tab list,
 * hidden entity ids), prints titles, drops other packets, and reports latency as always 0.
 */
public class class_3244 {
    public class_3222 field_14140;
    private final MinecraftServer server;
    private class_2561 header = class_2561.method_43470("");
    private class_2561 footer = class_2561.method_43470("");
    private final Set<UUID> tabList = new LinkedHashSet<>();
    private final Set<Integer> hiddenEntities = new HashSet<>();

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
    }

    public void method_14364(class_2596 packet) {
        if (packet instanceof class_2772 p) {
            header = p.header();
            footer = p.footer();
        } else if (packet instanceof class_7828 p) {
            tabList.removeAll(p.profileIds());
        } else if (packet instanceof class_2703 p) {
            for (class_3222 listed : p.players()) tabList.add(listed.method_5667());
        } else if (packet instanceof class_2716 p) {
            for (int id : p.entityIds()) hiddenEntities.add(id);
        } else if (packet instanceof class_5904 p) {
            server.print(field_14140, "(title) ", p.text());
        } else if (packet instanceof class_5903 p) {
            server.print(field_14140, "(subtitle) ", p.text());
        }
    }

    /** Round-trip time to the client; the local connection has none. */
    public int method_52405() {
        return 0;
    }

    public void method_52396(class_2561 reason) {
        server.method_3760().disconnect(field_14140, reason);
    }

    public class_2561 header() {
        return header;
    }

    public class_2561 footer() {
        return footer;
    }

    public Set<UUID> tabList() {
        return tabList;
    }

    public Set<Integer> hiddenEntities() {
        return hiddenEntities;
    }
}
