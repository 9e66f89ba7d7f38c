/*
 * Narrows the enchantment lists that class_1718 builds to those a given player may roll. The
 * constructor hook stores the player taken from the inventory. The list hook later reads that
 * field, so filtering relies on the constructor having run first. Each offered instance is kept
 * only when EnchantmentKnowledge.canRoll accepts the player together with the instance's
 * field_9093 and field_9094 values.
 */
package com.bridatix.enchantingknowledge.mixin;

import com.bridatix.enchantingknowledge.EnchantmentKnowledge;

import java.util.List;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1718;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1889;
import net.minecraft.class_3914;
import net.minecraft.class_5455;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1718.class)
public class EnchantmentMenuMixin {

    /**
     * Set once at construction and read on every list request; null means no player was captured.
     */
    @Unique
    private class_1657 enchantingknowledge$player;

    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("RETURN"))
    private void enchantingknowledge$capturePlayer(int containerId, class_1661 inventory, class_3914 access,
                                                   CallbackInfo ci) {

        // Injected at RETURN, so the field is set after the menu's own constructor body has
        // finished.
        enchantingknowledge$player = inventory.field_7546;
    }

    @Inject(method = "getEnchantmentList", at = @At("RETURN"), cancellable = true)
    private void enchantingknowledge$filterToKnownEnchantments(class_5455 registryAccess, class_1799 stack, int slot,
                                                               int cost, CallbackInfoReturnable<List<class_1889>> cir) {

        // Offers for plain books are left unfiltered
        if (stack.method_31574(class_1802.field_8529)) {
            return;
        }
        // With no captured player no knowledge check is possible, so every offer is withheld
        // rather than passed through.
        if (enchantingknowledge$player == null) {
            cir.setReturnValue(List.of());
            return;
        }

        // Replaces the already computed list with a filtered copy; for example, three offers of
        // which canRoll accepts one give a one-element list.
        cir.setReturnValue(cir.getReturnValue().stream()
                .filter(instance -> EnchantmentKnowledge.canRoll(enchantingknowledge$player, instance.field_9093,
                        instance.field_9094))
                .toList());
    }
}
