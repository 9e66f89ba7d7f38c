package dev.shadowsoffire.apothic_enchanting;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

// Stand-in for Apothic Enchanting's main class: a max level per enchantment, vanilla's unless set.
public final class ApothicEnchanting {
    public static final Map<ResourceKey<Enchantment>, Integer> MAX_LEVELS = new HashMap<>();

    public static EnchantmentInfo getEnchInfo(Holder<Enchantment> enchantment) {
        return new EnchantmentInfo(MAX_LEVELS.getOrDefault(enchantment.unwrapKey().orElseThrow(), enchantment.value().getMaxLevel()));
    }
}
