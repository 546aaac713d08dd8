// Stand-in for Mojang's Brigadier: a text message, written for the mod's calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
