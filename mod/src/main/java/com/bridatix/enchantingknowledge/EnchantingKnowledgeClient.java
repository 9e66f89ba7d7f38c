package com.bridatix.enchantingknowledge;

import com.bridatix.enchantingknowledge.client.ClientTooltipEvents;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;

/**
 * Tooltip hooks: levelling progress and upgrade methods on enchanted items, toggled by Shift and
 * Ctrl, and the learn line on enchanted books.
 */
public final class EnchantingKnowledgeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ItemTooltipCallback.EVENT.register(ClientTooltipEvents::onItemTooltip);
        ItemTooltipCallback.EVENT.register(EnchantmentKnowledgeEvents::onItemTooltip);
        ClientTickEvents.END_CLIENT_TICK.register(ClientTooltipEvents::onClientTick);
    }
}
