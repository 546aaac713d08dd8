/*
 * Carries one long balance to the client; CurrencySync.send fills it from
 * AuctionManager.getBalance and sends it only when the client accepts ID.
 */
package com.example.auction.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Баланс игрока для клиента.
 */
public record BalancePayload(long balance) implements class_8710 {
    public static final class_8710.class_9154<BalancePayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("auctionmod", "balance"));

    /**
     * Serializes just the balance field via field_48551 and rebuilds the record from it.
     */
    public static final class_9139<class_9129, BalancePayload> CODEC = class_9139.method_56434(
            class_9135.field_48551, BalancePayload::balance, BalancePayload::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
