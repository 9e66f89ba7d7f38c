package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

// Stand-in for Minecraft's Enchantment: its name, max level, the item kinds it is primary for and
// its exclusive group ("" for none).
public record Enchantment(Component description, int maxLevel, Set<String> primaryItems, String exclusiveSet) {
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        return !first.equals(second) && (first.value().exclusiveSet().isEmpty() || !first.value().exclusiveSet().equals(second.value().exclusiveSet()));
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    /**
     * Matched by item kind string, where Minecraft matches the stack against the enchantment's
     * primary item set.
     */
    public boolean isPrimaryItem(ItemStack stack) {
        return !stack.isEmpty() && primaryItems.contains(stack.getItem().kind());
    }

    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        MutableComponent name = Component.literal("").append(enchantment.value().description());
        if (level != 1 || enchantment.value().getMaxLevel() != 1) {
            name.append(Component.literal(" ")).append(Component.translatable("enchantment.level." + level));
        }
        return name;
    }
}
