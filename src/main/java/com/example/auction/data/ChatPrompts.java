package com.example.auction.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_3222;

/** Temporary chat-input prompts: the player's next chat message goes to a handler. */
public final class ChatPrompts {

	private static final long TTL_MS = 60_000L; // 60 секунд

	private record Prompt(Consumer<String> handler, long expires) {
	}

	private static final Map<UUID, Prompt> prompts = new HashMap<>();

	private ChatPrompts() {
	}

	/** Ask the player to type something in chat; the next message goes to handler. */
	public static void ask(class_3222 player, String question, Consumer<String> handler) {
		// A new prompt replaces any earlier open prompt for this player.
		prompts.put(player.method_5667(), new Prompt(handler, System.currentTimeMillis() + TTL_MS));
		player.method_7353(class_2561.method_43470(
				"§e" + question + " §7(напишите «отмена», чтобы отменить; 60 сек.)"), false);
	}

	/** If the player has an open prompt, consume the message and report success. */
	public static boolean consume(class_3222 player, String text) {
		// The prompt is removed before the expiry check, so an expired prompt is discarded and the
		// message is left unhandled.
		Prompt prompt = prompts.remove(player.method_5667());
		if (prompt == null) return false;
		if (prompt.expires() < System.currentTimeMillis()) return false;
		// The cancel word is not checked here; the handler receives it like any other text.
		prompt.handler().accept(text);
		return true;
	}
}
