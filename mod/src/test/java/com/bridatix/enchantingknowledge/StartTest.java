/*
 * Checks that starting the mod writes the default config file and registers EnchantingKnowledgeMod
 * as the only main entrypoint. It also checks that the mixins make every player a
 * PlayerKnowledgeAccess.
 */
package com.bridatix.enchantingknowledge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startWritesTheDefaultConfigAndTheMixinsAreApplied() throws Exception {
        Game.start();
        assertTrue(Files.readString(Game.CONFIG).contains("max_level_cap=0"));
        List<ModInitializer> mains = FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class);
        assertEquals(List.of(EnchantingKnowledgeMod.class), mains.stream().map(Object::getClass).toList());
        assertInstanceOf(PlayerKnowledgeAccess.class, Game.player());
    }
}
