// Stand-in for Fabric API's ServerPlayNetworking: a payload goes through its codec to the local client's receivers.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    /** Only the local client is connected, and it takes the channels it registered receivers for. */
    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return class_310.method_1551().isLocal(player) && ClientPlayNetworking.hasReceiver(id);
    }

    @SuppressWarnings("unchecked")
    public static void send(class_3222 player, class_8710 payload) {
        if (!canSend(player, payload.method_56479())) return;
        class_8710.class_9154<class_8710> id = (class_8710.class_9154<class_8710>) payload.method_56479();
        class_9139<? super class_9129, class_8710> codec = PayloadTypeRegistry.playS2C().codec(id);
        if (codec == null) throw new IllegalArgumentException("Payload " + id + " has no registered codec");
        class_9129 buf = new class_9129();
        codec.method_56425(buf, payload);
        ClientPlayNetworking.receive(id, codec.method_56426(buf));
    }
}
