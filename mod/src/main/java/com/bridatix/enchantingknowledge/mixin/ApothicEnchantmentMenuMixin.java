/*
 * Hooks the Apothic Enchanting table menu so that a successful enchant click also fills a nearby
 * cauldron through EnchantedSlurryHandler. @Pseudo lets the mixin target a class that may be
 * absent at runtime. remap=false keeps the mod's method name from being remapped.
 */
package com.bridatix.enchantingknowledge.mixin;

import com.bridatix.enchantingknowledge.EnchantedSlurryHandler;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentMenu", remap = false)
public class ApothicEnchantmentMenuMixin {

	// Buttons 0-2 are the enchantment slots of the table.
	@Inject(method = "clickMenuButton", at = @At("RETURN"))
	private void enchantingknowledge$fillSlurryFromApothic(Player player, int id, CallbackInfoReturnable<Boolean> cir) {
		// Runs after the original method returns, and only when that method reported success for
		// one of the three slot buttons.
		if (cir.getReturnValue() && id >= 0 && id < 3) {
			EnchantedSlurryHandler.fillNearbyCauldron(player);
		}
	}
}
