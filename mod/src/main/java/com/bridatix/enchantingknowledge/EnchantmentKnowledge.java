/*
 * Tracks, per player, the highest level of each enchantment learned, in a CompoundTag reached by
 * casting the player to PlayerKnowledgeAccess and keyed by the enchantment's id string. canRoll
 * and learn both build on learnedLevel, so a holder without a registry key always reads as level 0
 * and can never be learned.
 */
package com.bridatix.enchantingknowledge;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentKnowledge {
    private EnchantmentKnowledge() {}

    public static boolean canRoll(Player player, Holder<Enchantment> enchantment, int level) {
        // Learned levels default to 0, so any level of 0 or below is always allowed.
        return learnedLevel(player, enchantment) >= level;
    }

    public static int learnedLevel(Player player, Holder<Enchantment> enchantment) {
        Identifier id = enchantment.unwrapKey().map(ResourceKey::identifier).orElse(null);
        if (id == null) return 0;
        CompoundTag data = ((PlayerKnowledgeAccess) player).enchantingknowledge$getData();
        return data.getCompoundOrEmpty("learned_enchantment_levels").getIntOr(id.toString(), 0);
    }

    public static boolean learn(Player player, Holder<Enchantment> enchantment, int level) {
        Identifier id = enchantment.unwrapKey().map(ResourceKey::identifier).orElse(null);
        // Only a strictly higher level is stored; learning Sharpness III after Sharpness IV
        // returns false and leaves the data unchanged.
        if (id == null || level <= learnedLevel(player, enchantment)) return false;
        CompoundTag data = ((PlayerKnowledgeAccess) player).enchantingknowledge$getData();
        CompoundTag levels = data.getCompoundOrEmpty("learned_enchantment_levels");
        levels.putInt(id.toString(), level);
        // When the player had no learned levels yet, the tag returned above is not attached to
        // data, so this put is what stores the first entry.
        data.put("learned_enchantment_levels", levels);
        return true;
    }
}
