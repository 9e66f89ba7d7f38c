/*
 * The mod's own menu charges levels and lapis and picks from rolled offers, but this one charges
 * nothing.
 */
package dev.shadowsoffire.apothic_enchanting.table;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

// Stand-in for Apothic Enchanting's table menu: buttons 0-2 put the first table enchantment
// primary for the item on it, at level 1 to 3.
public class ApothEnchantmentMenu {
    private final ItemStack item;

    public ApothEnchantmentMenu(ItemStack item) {
        this.item = item;
    }

    public boolean clickMenuButton(Player player, int id) {
        if (id < 0 || id > 2) return false;
        Optional<Holder<Enchantment>> pick = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(EnchantmentTags.IN_ENCHANTING_TABLE)
                .stream().flatMap(HolderSet.Named::stream).filter(enchantment -> enchantment.value().isPrimaryItem(item)).findFirst();
        pick.ifPresent(enchantment -> item.enchant(enchantment, id + 1));
        return pick.isPresent();
    }
}
