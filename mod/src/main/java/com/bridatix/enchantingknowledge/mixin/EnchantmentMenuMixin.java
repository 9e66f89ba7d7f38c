/*
 * Narrows the enchanting table's offers to enchantments the player can roll, and fills enchanted
 * slurry after each successful enchant. The constructor hook stores the player, and the list
 * filter then uses that player. The filter reseeds the menu's shared random and keeps at most one
 * allowed entry per slot. Books keep the list as the menu built it.
 */
package com.bridatix.enchantingknowledge.mixin;

import com.bridatix.enchantingknowledge.EnchantedSlurryHandler;
import com.bridatix.enchantingknowledge.EnchantmentKnowledge;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentMenuMixin {
	@Shadow
	@Final
	private RandomSource random;

	@Shadow
	@Final
	private DataSlot enchantmentSeed;

	@Unique
	private Player enchantingknowledge$player;

	@Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("RETURN"))
	private void enchantingknowledge$capturePlayer(int id, Inventory inventory, ContainerLevelAccess access,
			CallbackInfo ci) {
		this.enchantingknowledge$player = inventory.player;
	}

	@Inject(method = "getEnchantmentList(Lnet/minecraft/core/RegistryAccess;Lnet/minecraft/world/item/ItemStack;II)Ljava/util/List;", at = @At("RETURN"), cancellable = true)
	private void enchantingknowledge$filter(RegistryAccess registryAccess, ItemStack stack, int slot, int cost,
			CallbackInfoReturnable<List<EnchantmentInstance>> cir) {
		// Books skip both the knowledge filter and the cut to one entry.
		if (stack.is(Items.BOOK)) {
			return;
		}
		if (this.enchantingknowledge$player == null) {
			cir.setReturnValue(List.of());
			return;
		}
		// Reseed so the same seed and slot always pick the same known enchantment
		this.random.setSeed(this.enchantmentSeed.get() + slot);
		List<EnchantmentInstance> known = cir.getReturnValue().stream()
				.filter(instance -> EnchantmentKnowledge.canRoll(this.enchantingknowledge$player, instance.enchantment(), instance.level()))
				.toList();
		// Zero or one allowed entries pass through unchanged. With three, nextInt(3) picks index
		// 0, 1 or 2, and only that entry is offered.
		cir.setReturnValue(known.size() <= 1 ? known : List.of(known.get(this.random.nextInt(known.size()))));
	}

	// Buttons 0-2 are the enchantment slots; as for Apothic's table, each successful click fills slurry.
	@Inject(method = "clickMenuButton", at = @At("RETURN"))
	private void enchantingknowledge$fillSlurry(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
		// A false return means the click did not enchant, so no slurry is added.
		if (cir.getReturnValue() && id >= 0 && id < 3) {
			EnchantedSlurryHandler.onItemEnchanted(player);
		}
	}
}
