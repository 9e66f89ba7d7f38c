/*
 * Supplies enchantment level caps from a properties file in the Fabric config directory, writing a
 * commented default file when none exists. Each cap or global query first calls load, which
 * rereads the file only when its modification time differs from the last successful read, so edits
 * take effect without a restart.
 */
package com.bridatix.enchantingknowledge;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;

public final class EnchantmentLevelingConfig {
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("enchantments_and_levelling.properties");
    private static final Properties VALUES = new Properties();
    /**
     * Starting at Long.MIN_VALUE makes the first load always read the file.
     */
    private static long lastModified = Long.MIN_VALUE;

    private EnchantmentLevelingConfig() {}

    /**
     * A positive "max_level.<namespace>/<path>" entry wins (a ":" would end the key). Otherwise the
     * global cap, then defaultCap.
     */
    public static int cap(Identifier id, int defaultCap) {
        load();
        int specific = integer("max_level." + id.toString().replace(':', '/'), 0);
        // With max_level.minecraft/sharpness=10 Sharpness caps at 10; without that entry but with
        // max_level_cap=8 it caps at 8; with neither it uses defaultCap.
        return specific > 0 ? Math.max(1, specific) : global(defaultCap);
    }

    public static int global(int defaultCap) {
        load();
        int configured = integer("max_level_cap", 0);
        // Zero, negative, missing or unparsable values all fall back to defaultCap.
        return configured > 0 ? configured : defaultCap;
    }

    private static int integer(String key, int fallback) {
        try {
            // A missing key parses the fallback's own string, and surrounding whitespace is
            // trimmed before parsing.
            return Integer.parseInt(VALUES.getProperty(key, Integer.toString(fallback)).trim());
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    // Writes a default file on first use and reloads only when the file's modification time changes
    private static void load() {
        try {
            if (Files.notExists(PATH)) {
                Files.createDirectories(PATH.getParent());
                Files.writeString(PATH, """
                        # 0 keeps vanilla + 2 as the default cap.
                        max_level_cap=0

                        # Example: max_level.minecraft/sharpness=10
                        """);
            }
            long modified = Files.getLastModifiedTime(PATH).toMillis();
            if (modified == lastModified) return;
            try (BufferedReader reader = Files.newBufferedReader(PATH)) {
                VALUES.clear();
                VALUES.load(reader);
            }
            // Recorded only after a successful read, so a failed read is retried on the next
            // query.
            lastModified = modified;
        } catch (IOException exception) {
            // On failure, queries go on using whatever VALUES currently holds.
            System.err.println("Could not load Enchantments & Levelling config: " + exception.getMessage());
        }
    }
}
