/*
 * Turns damage the server actually applied into enchantment XP. The hurt player earns XP for the
 * damage taken, and a player behind the damage source earns thorns XP.
 */
package com.bridatix.enchantingknowledge.mixin;

import com.bridatix.enchantingknowledge.EnchantmentLeveling;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
	@Inject(method = "hurtServer", at = @At("RETURN"))
	private void enchantingknowledge$awardDamageXp(ServerLevel level, DamageSource source, float amount,
			CallbackInfoReturnable<Boolean> cir) {
		if (!cir.getReturnValue()) {
			return;
		}
		// Cast through Object because the mixin class is not a ServerPlayer type at compile time.
		Object self = this;
		if (self instanceof ServerPlayer player) {
			EnchantmentLeveling.awardDamageXp(player, source, amount);
		}
		// This check is separate from the one above, so a player hurting another player triggers
		// both awards for one hit.
		if (source.getEntity() instanceof ServerPlayer attacker) {
			EnchantmentLeveling.awardThornsXp(attacker, source, amount);
		}
	}
}
