/*
 * Reads one boolean flag from a properties file in the Fabric config directory. If the file is
 * absent, load first writes it with default contents. useResourcePack returns whatever the last
 * successful load stored, and true if load never ran or never succeeded.
 */
package com.example.auction.data;

import com.example.auction.AuctionMod;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server config: config/auctionmod.properties.
 * The only option is resourcepack: true - use the resource pack with the nice GUI
 * textures (players must install it), false - plain windows.
 */
public final class Config {

	private static boolean resourcePack = true;

	private Config() {
	}

	public static boolean useResourcePack() {
		return resourcePack;
	}

	public static void load() {
		Path file = FabricLoader.getInstance().getConfigDir().resolve("auctionmod.properties");
		try {
			// The default file is written only when none exists, so edits a server owner makes to
			// an existing file are never overwritten.
			if (!Files.exists(file)) {
				Files.writeString(file,
						"# true - использовать ресурспак с красивым оформлением окон (игроки должны его установить)\n"
								+ "# false - обычные окна без ресурспака\n"
								+ "resourcepack=true\n",
						StandardCharsets.UTF_8);
			}
			Properties props = new Properties();
			try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
				props.load(reader);
			}
			// Boolean.parseBoolean is true only for "true" in any letter case, so any other value
			// such as "yes" or "1" turns the flag off. A missing key falls back to "true", and
			// trim drops trailing spaces.
			resourcePack = Boolean.parseBoolean(props.getProperty("resourcepack", "true").trim());
		} catch (IOException | RuntimeException e) {
			// On a read, write or parse failure the assignment above is skipped, so the flag keeps
			// its previous value.
			AuctionMod.LOGGER.warn("Не удалось прочитать auctionmod.properties, используются значения по умолчанию", e);
		}
	}
}
