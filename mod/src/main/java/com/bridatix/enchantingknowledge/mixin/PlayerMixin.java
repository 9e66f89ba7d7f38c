/*
 * Gives each player a data tag, reached through PlayerKnowledgeAccess, that is saved under the
 * enchantingknowledge key and read back on load. It also passes each call to giveExperiencePoints
 * on to enchantment leveling.
 */
package com.bridatix.enchantingknowledge.mixin;

import com.bridatix.enchantingknowledge.EnchantmentLeveling;
import com.bridatix.enchantingknowledge.PlayerKnowledgeAccess;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerMixin implements PlayerKnowledgeAccess {
	/**
	 * Starts empty so that players with no saved data still have a tag; loading replaces the whole
	 * object.
	 */
	@Unique
	private CompoundTag enchantingknowledge$data = new CompoundTag();

	/**
	 * Runs at HEAD, so leveling sees the amount before the player's own experience changes.
	 */
	@Inject(method = "giveExperiencePoints", at = @At("HEAD"))
	private void enchantingknowledge$awardCollectedXp(int amount, CallbackInfo ci) {
		Object self = this;
		if (self instanceof ServerPlayer player) {
			EnchantmentLeveling.awardCollectedXp(player, amount);
		}
	}

	@Override
	public CompoundTag enchantingknowledge$getData() {
		// Returns the live tag, so changes callers make to it are what gets saved.
		return this.enchantingknowledge$data;
	}

	@Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
	private void enchantingknowledge$read(ValueInput tag, CallbackInfo ci) {
		// A save without the key loads as a fresh empty tag.
		this.enchantingknowledge$data = tag.read("enchantingknowledge", CompoundTag.CODEC).orElseGet(CompoundTag::new);
	}

	@Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
	private void enchantingknowledge$write(ValueOutput tag, CallbackInfo ci) {
		tag.store("enchantingknowledge", CompoundTag.CODEC, this.enchantingknowledge$data);
	}
}
