package net.minecraft.world.inventory;

import java.util.List;

import net.minecraft.core.HolderSet;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

// Stand-in for Minecraft's EnchantmentMenu: one item slot and three buttons of rising cost; a
// button puts its slot's enchantment list on the item. A slot's list is every table enchantment
// primary for the item (any for a book), at the level its cost reaches.
public class EnchantmentMenu {
    /**
     * Costs are fixed here; Minecraft rolls them from the seed and the bookshelves nearby.
     */
    public final int[] costs = {10, 20, 30};
    private final RandomSource random = RandomSource.create();
    private final DataSlot enchantmentSeed = DataSlot.standalone();
    private ItemStack item = ItemStack.EMPTY;

    public EnchantmentMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        this.enchantmentSeed.set(this.random.nextInt());
    }

    public void setItem(int slotId, int stateId, ItemStack stack) {
        this.item = stack;
    }

    public List<ItemStack> getItems() {
        return List.of(this.item);
    }

    public boolean clickMenuButton(Player player, int id) {
        // No lapis or experience levels are checked or taken, unlike Minecraft's menu.
        if (id < 0 || id >= costs.length || this.item.isEmpty()) return false;
        List<EnchantmentInstance> list = getEnchantmentList(player.registryAccess(), this.item, id, costs[id]);
        if (list.isEmpty()) return false;
        if (this.item.is(Items.BOOK)) this.item = new ItemStack(Items.ENCHANTED_BOOK);
        list.forEach(instance -> this.item.enchant(instance.enchantment(), instance.level()));
        return true;
    }

    private List<EnchantmentInstance> getEnchantmentList(RegistryAccess registryAccess, ItemStack stack, int slot, int cost) {
        // Every match is taken, with no random pick and no exclusivity check, so button 1 (cost
        // 20) on a diamond pickaxe gives Efficiency II and Fortune II.
        return registryAccess.lookupOrThrow(Registries.ENCHANTMENT).get(EnchantmentTags.IN_ENCHANTING_TABLE).stream()
                .flatMap(HolderSet.Named::stream)
                .filter(enchantment -> stack.is(Items.BOOK) || enchantment.value().isPrimaryItem(stack))
                .map(enchantment -> new EnchantmentInstance(enchantment, Math.min(enchantment.value().getMaxLevel(), cost / 10)))
                .toList();
    }
}
