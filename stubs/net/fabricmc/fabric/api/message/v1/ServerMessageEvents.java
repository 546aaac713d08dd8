// Stand-in for Fabric API's ServerMessageEvents: a chat line or message command goes out only if every listener allows it.
package net.fabricmc.fabric.api.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2556;
import net.minecraft.class_3222;
import net.minecraft.class_7471;

public final class ServerMessageEvents {
    public static final Event<AllowChatMessage> ALLOW_CHAT_MESSAGE = new Event<>(listeners -> (message, sender, params) -> {
        for (AllowChatMessage l : listeners) if (!l.allowChatMessage(message, sender, params)) return false;
        return true;
    });
    public static final Event<AllowCommandMessage> ALLOW_COMMAND_MESSAGE = new Event<>(listeners -> (message, source, params) -> {
        for (AllowCommandMessage l : listeners) if (!l.allowCommandMessage(message, source, params)) return false;
        return true;
    });

    private ServerMessageEvents() {
    }

    public interface AllowChatMessage {
        boolean allowChatMessage(class_7471 message, class_3222 sender, class_2556.class_7602 params);
    }

    public interface AllowCommandMessage {
        boolean allowCommandMessage(class_7471 message, class_2168 source, class_2556.class_7602 params);
    }
}
