package com.example.auction;

import host.Launcher;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.server.MinecraftServer;

/** One run of the stand-in host on a world folder, played line by line as the console launcher plays them. */
final class Game implements AutoCloseable {
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private final Launcher launcher;
    private boolean stopped;

    Game(Path dir) throws Exception {
        launcher = new Launcher(dir, new PrintStream(buffer, true, StandardCharsets.UTF_8));
    }

    /** Plays the lines; returns what they printed. */
    String run(String... lines) {
        buffer.reset();
        for (String line : lines) {
            stopped |= line.equals("stop");
            launcher.run(line);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    /** Server ticks without waiting for the wall clock. */
    void ticks(int count) {
        for (int i = 0; i < count; i++) server().tick();
    }

    MinecraftServer server() {
        return launcher.server();
    }

    class_3222 player(String name) {
        return server().method_3760().method_14566(name);
    }

    static UUID id(String name) {
        return class_4844.method_43344(name);
    }

    @Override
    public void close() {
        if (!stopped) run("stop");
    }
}
