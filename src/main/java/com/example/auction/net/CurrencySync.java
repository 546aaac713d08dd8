package com.example.auction.net;

import com.example.auction.data.AuctionManager;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * Рассылает баланс подключённому клиенту. Потоко-безопасно: отмечаем нужных
 * игроков, а фактическая отправка — на тике сервера
 */
public final class CurrencySync {
    /**
     * Plain HashSet, so every access must hold its monitor. Repeated marks collapse into one send
     * per tick.
     */
    private static final Set<UUID> pending = new HashSet<>();

    private CurrencySync() {
    }

    /**
     * Отметить игрока для рассылки (потоко-безопасно).
     */
    public static void mark(UUID id) {
        synchronized (pending) {
            pending.add(id);
        }
    }

    /**
     * Послать баланс игроку, если клиент принимает этот пакет.
     */
    public static void send(class_3222 player) {
        // Clients that never registered the channel are skipped rather than sent an unknown
        // packet.
        if (ServerPlayNetworking.canSend(player, BalancePayload.ID)) {
            ServerPlayNetworking.send(player, new BalancePayload(AuctionManager.getBalance(player.method_5667())));
        }
    }

    /**
     * Отправить всем отмеченным игрокам (вызывать на тике сервера).
     */
    public static void tick(MinecraftServer server) {
        Set<UUID> copy;
        synchronized (pending) {
            if (pending.isEmpty()) {
                return;
            }
            // Copy and clear under the lock so sending runs outside it; marks made meanwhile go
            // out next tick.
            copy = new HashSet<>(pending);
            pending.clear();
        }
        for (UUID id : copy) {
            class_3222 p = server.method_3760().method_14602(id);
            // Players offline by tick time are dropped, not kept for a later retry.
            if (p != null) {
                send(p);
            }
        }
    }
}
