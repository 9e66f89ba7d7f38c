package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;

// Stand-in for Minecraft's EnchantmentInstance.
public record EnchantmentInstance(Holder<Enchantment> enchantment, int level) {
}
