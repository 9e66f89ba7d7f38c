package com.bridatix.enchantingknowledge;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Tooltip hook that shows per-enchantment progress on enchanted items while shift is held.
 */
public final class EnchantingKnowledgeClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ItemTooltipCallback.EVENT.register((stack, context, player, tooltip) -> {
            // Only applies to items that actually have enchantments
            if (EnchantmentHelper.getEnchantmentsForCrafting(stack).isEmpty()) return;

            // Without shift, only a one-line hint is added, so tooltips on enchanted items stay
            // short until shift is pressed.
            if (!Minecraft.getInstance().options.keyShift.isDown()) {
                tooltip.add(Component.translatable("tooltip.enchantingknowledge.shift")
                        .withStyle(ChatFormatting.DARK_GRAY));
                return;
            }

            EnchantmentLeveling.appendProgressTooltip(stack, tooltip);
        });
    }
}
