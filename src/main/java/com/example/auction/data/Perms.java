package com.example.auction.data;

import net.minecraft.class_2168;
import net.minecraft.class_3222;

/**
 * Единая проверка доступа:
 * <ul>
 *   <li>Источник команды — {@link #can(class_2168, String)}: уровень прав 2
 *       даёт всё, иначе нужна способность роли у игрока.</li>
 *   <li>Игрок — {@link #can(class_3222, String)}: админ может всё, иначе нужна
 *       способность роли.</li>
 *   <li>Чужой эндер-сундук — {@link #canEnder}: нода «enderchest» или
 *       спец-доступ из реестра Roles.</li>
 * </ul>
 */
public final class Perms {

    private Perms() {}

    public static boolean can(class_2168 source, String node) {
        // Permission level 2 grants every node, whether or not the source is a player.
        if (source.method_9259(2)) return true;
        class_3222 p = source.method_44023();
        // A non-player source below level 2 is always denied.
        return p != null && Roles.has(p, node);
    }

    public static boolean can(class_3222 player, String node) {
        return AuctionManager.isAdmin(player) || Roles.has(player, node);
    }

    public static boolean canEnder(class_3222 player) {
        // Either the role node or a per-player grant stored in Roles is enough.
        return can(player, "enderchest") || Roles.hasEnder(player.method_5667());
    }
}
