/*
 * Wires server-side game events to the knowledge and levelling handlers: book use, mob deaths and
 * block breaks go to EnchantmentKnowledgeEvents, which checks for server players before awarding
 * XP.
 */
package com.bridatix.enchantingknowledge;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EnchantingKnowledgeMod implements ModInitializer {
    public static final String MODID = "enchantingknowledge";
    /**
     * Shared logger named after the mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    @Override
    public void onInitialize() {
        // Called for its side effect: load() runs at startup, so the default config file is
        // written if missing. The returned cap is discarded.
        EnchantmentLevelingConfig.global(0);
        // onUseItem passes on the client, so books are learned only server side.
        UseItemCallback.EVENT.register(EnchantmentKnowledgeEvents::onUseItem);
        // Fires for every living entity death; XP is awarded only when a server player is
        // responsible.
        ServerLivingEntityEvents.AFTER_DEATH.register(EnchantmentKnowledgeEvents::onDeath);
        PlayerBlockBreakEvents.AFTER.register(EnchantmentKnowledgeEvents::onBlockBreak);
        UseBlockCallback.EVENT.register(EnchantedSlurryHandler::onRightClickBlock);
        LOGGER.info("Enchantments & Levelling initialized (Momentum removed)");
    }
}
