// Stand-in for Minecraft's PlayerListS2CPacket (intermediary class_2703), written for the mod's calls.
package net.minecraft;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

/**
 * Holds the actions and a copy of the players; nothing is built or serialized from them.
 */
public class class_2703 implements class_2596 {
    private final EnumSet<class_5893> actions;
    private final List<class_3222> players;

    public class_2703(EnumSet<class_5893> actions, Collection<class_3222> players) {
        this.actions = actions;
        this.players = List.copyOf(players);
    }

    public EnumSet<class_5893> actions() {
        return actions;
    }

    public List<class_3222> players() {
        return players;
    }

    /** PlayerListS2CPacket.Action. */
    public enum class_5893 {
        field_29136, field_29139
    }
}
