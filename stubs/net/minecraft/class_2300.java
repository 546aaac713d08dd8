// Stand-in for Minecraft's EntitySelector (intermediary class_2300): a player name, or @s for the source.
package net.minecraft;

public record class_2300(String token) {
    class_3222 resolve(class_2168 source) {
        if (token.equals("@s") || token.equals("@p")) return source.method_44023();
        return source.method_9211().method_3760().method_14566(token);
    }
}
