// Stand-in for Mojang's Brigadier: marker for kinds of command errors, written for the mod's calls.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
