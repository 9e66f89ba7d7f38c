/*
 * A per-player data tag that EnchantmentKnowledge reaches by casting a Player to this interface.
 */
package com.bridatix.enchantingknowledge;

import net.minecraft.nbt.CompoundTag;

public interface PlayerKnowledgeAccess {
    CompoundTag enchantingknowledge$getData();
}
