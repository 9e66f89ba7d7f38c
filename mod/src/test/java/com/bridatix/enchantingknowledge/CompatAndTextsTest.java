/*
 * Checks three parts of the mod without calling Game.start. The ultimining check is read against
 * the per-player ultimine data. The English description and upgrade texts are looked up per
 * enchantment. Every message or tooltip translation key written as a string literal in the main
 * sources must resolve to English text.
 */
package com.bridatix.enchantingknowledge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bridatix.enchantingknowledge.compat.UltimineCompat;

import dev.ftb.mods.ftbultimine.FTBUltimine;
import dev.ftb.mods.ftbultimine.FTBUltiminePlayerData;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

class CompatAndTextsTest {
    @Test
    void ultiminingOnlyForACachedPositionWhileTheKeyIsPressed() {
        ServerPlayer player = Game.player();
        BlockPos cached = new BlockPos(1, 2, 3);
        FTBUltiminePlayerData data = FTBUltimine.getInstance().getOrCreatePlayerData(player);
        // A cached position alone is not enough: until the key is pressed the check stays false.
        data.cachedPositions().add(cached);
        assertFalse(UltimineCompat.isUltimining(player, cached));
        data.setPressed(true);
        assertTrue(UltimineCompat.isUltimining(player, cached));
        // The key is pressed, but (1, 2, 4) was never cached, so only the exact cached position
        // counts.
        assertFalse(UltimineCompat.isUltimining(player, new BlockPos(1, 2, 4)));
    }

    @Test
    void enchantmentTextsGoByRegistryPath() {
        assertEquals("Increases melee damage.", EnchantmentDescriptions.description(Game.enchantment(Enchantments.SHARPNESS)));
        assertEquals("Upgrade: survive fall damage while wearing these boots.", EnchantmentDescriptions.upgradeMethod(Game.enchantment(Enchantments.FEATHER_FALLING)));
        // Looting has its own upgrade text while Thorns has none, and Thorns gets the general
        // description shown below.
        assertTrue(EnchantmentDescriptions.hasCustomUpgradeMethod(Game.enchantment(Enchantments.LOOTING)));
        assertFalse(EnchantmentDescriptions.hasCustomUpgradeMethod(Game.enchantment(Enchantments.THORNS)));
        assertEquals("A learned enchantment that improves from experience.", EnchantmentDescriptions.description(Game.enchantment(Enchantments.THORNS)));
    }

    @Test
    void everyTranslationKeyTheCodeUsesHasEnglishText() throws Exception {
        // Group 1 is the key without its quotes. After the mod prefix only lowercase letters,
        // underscores and dots match, so keys built by concatenation are not found.
        Pattern key = Pattern.compile("\"((message|tooltip)\\.enchantingknowledge\\.[a-z_.]+)\"");
        int keys = 0;
        // The root comes from the basedir system property, which the build must set; if it is
        // missing, Path.of throws.
        try (Stream<Path> files = Files.walk(Path.of(System.getProperty("basedir"), "src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Matcher matcher = key.matcher(Files.readString(file));
                while (matcher.find()) {
                    keys++;
                    // Minecraft returns the key itself when a translation is missing, so a result
                    // that differs from the key proves English text exists. The three empty
                    // arguments fill placeholders in formatted texts, and the file path is the
                    // failure message.
                    assertNotEquals(matcher.group(1), Component.translatable(matcher.group(1), "", "", "").getString(), file.toString());
                }
            }
        }
        // More than ten matches guards against a wrong directory or pattern that finds nothing and
        // passes vacuously.
        assertTrue(keys > 10);
    }
}
