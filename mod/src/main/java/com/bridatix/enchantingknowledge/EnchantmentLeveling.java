/*
 * Levels up enchantments already on an item by storing progress for each enchantment in the
 * stack's custom data, under the mod id and then "enchantment_xp", keyed by enchantment id. The
 * public award methods turn kills, block breaks, collected orbs, damage taken and thorns hits into
 * xp amounts and send every gain through awardXp. That method carries surplus across thresholds
 * and re-enchants the stack when it crosses a level. appendProgressTooltip, storedXp and
 * xpNeededForNextLevel read the same tag and threshold rule without changing the stack.
 */
package com.bridatix.enchantingknowledge;

import com.bridatix.enchantingknowledge.compat.ApothicCompat;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class EnchantmentLeveling {
    private static final String ROOT_KEY = EnchantingKnowledgeMod.MODID;
    private static final String XP_KEY = "enchantment_xp";

    private EnchantmentLeveling() {}

    public static void awardKillXp(ServerPlayer player, ItemStack stack, LivingEntity killed) {
        if (stack.isEmpty()) return;
        // A mob with 20 max health gives Sharpness 20 and Looting 10, and a 1-health mob gives
        // each at least 1; enchantments missing from the stack are ignored inside awardXp.
        awardXp(player, stack, Math.max(1, Math.round(killed.getMaxHealth())), Enchantments.SHARPNESS);
        awardXp(player, stack, Math.max(1, Math.round(killed.getMaxHealth() / 2F)), Enchantments.LOOTING);
    }

    public static void awardBlockBreakXp(ServerPlayer player, ItemStack stack, BlockState state) {
        // Blocks that the item neither drops correctly nor breaks faster than bare speed 1 give
        // nothing, for example a pickaxe breaking dirt.
        if (stack.isEmpty() || (!stack.isCorrectToolForDrops(state) && stack.getDestroySpeed(state) <= 1F)) return;
        // Listed ores mined with a tool carrying both Fortune and Efficiency give triple xp to
        // both; every other qualifying break gives 1.
        double multiplier = isOre(state)
                && itemLevel(player, stack, Enchantments.FORTUNE) > 0
                && itemLevel(player, stack, Enchantments.EFFICIENCY) > 0 ? 3D : 1D;
        awardXp(player, stack, multiplier, Enchantments.EFFICIENCY);
        // Efficiency gains from any qualifying block, and Fortune only from ores.
        if (isOre(state)) awardXp(player, stack, multiplier, Enchantments.FORTUNE);
    }

    /**
     * Every enchantment on the main hand, offhand and four armour slots receives the full orb
     * amount, so one orb can advance several enchantments at once.
     */
    public static void awardCollectedXp(ServerPlayer player, int amount) {
        if (amount <= 0) return;
        awardCollectedXp(player, player.getMainHandItem(), amount);
        awardCollectedXp(player, player.getOffhandItem(), amount);
        for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            awardCollectedXp(player, player.getItemBySlot(slot), amount);
        }
    }

    public static void awardDamageXp(ServerPlayer player, DamageSource source, float damage) {
        if (damage <= 0) return;
        // Damage is rounded with a floor of 1: 2.4 gives 2, and 0.3 gives 1.
        int amount = Math.max(1, Math.round(damage));
        for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            ItemStack armor = player.getItemBySlot(slot);
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(armor).entrySet()) {
                ResourceKey<Enchantment> key = entry.getKey().unwrapKey().orElse(null);
                if (key == null) continue;
                String path = key.identifier().getPath();
                // Each path test pairs with its own tag because && binds tighter than ||;
                // Protection gains from any damage. Matching uses the path alone, so an
                // enchantment from any namespace with the same path also qualifies.
                boolean applies = path.equals("protection")
                        || path.equals("feather_falling") && source.is(DamageTypeTags.IS_FALL)
                        || path.equals("fire_protection") && source.is(DamageTypeTags.IS_FIRE)
                        || path.equals("blast_protection") && source.is(DamageTypeTags.IS_EXPLOSION)
                        || path.equals("projectile_protection") && source.is(DamageTypeTags.IS_PROJECTILE)
                        || path.equals("respiration") && source.is(DamageTypeTags.IS_DROWNING);
                if (applies) awardXp(player, armor, amount, key);
            }
        }
    }

    public static void awardThornsXp(ServerPlayer player, DamageSource source, float damage) {
        // Only damage of the thorns type counts, and it credits every enchantment with the path
        // "thorns" on the four armour slots.
        if (damage <= 0 || !source.is(DamageTypes.THORNS)) return;
        int amount = Math.max(1, Math.round(damage));
        for (EquipmentSlot slot : List.of(EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD)) {
            ItemStack armor = player.getItemBySlot(slot);
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(armor).entrySet()) {
                ResourceKey<Enchantment> key = entry.getKey().unwrapKey().orElse(null);
                if (key != null && key.identifier().getPath().equals("thorns")) {
                    awardXp(player, armor, amount, key);
                }
            }
        }
    }

    private static void awardCollectedXp(ServerPlayer player, ItemStack stack, int amount) {
        if (stack.isEmpty()) return;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet()) {
            ResourceKey<Enchantment> key = entry.getKey().unwrapKey().orElse(null);
            if (key != null) awardXp(player, stack, amount, key);
        }
    }

    /**
     * Reads a copy of the custom data, so building the tooltip never alters the stack.
     */
    public static void appendProgressTooltip(ItemStack stack, List<Component> tooltip) {
        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        CustomData data = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        CompoundTag root = data.copyTag().getCompound(ROOT_KEY).orElseGet(CompoundTag::new);
        CompoundTag xp = root.getCompound(XP_KEY).orElseGet(CompoundTag::new);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Identifier id = entry.getKey().unwrapKey().map(ResourceKey::identifier).orElse(null);
            if (id == null) continue;
            int level = entry.getIntValue();
            if (level <= 0) continue;
            // The cap defaults to the enchantment's normal maximum plus 2, so Sharpness (normal
            // max 5) shows as maxed from level 7 unless the config overrides it.
            int maximum = EnchantmentLevelingConfig.cap(id, entry.getKey().value().getMaxLevel() + 2);
            if (level >= maximum) {
                tooltip.add(Component.translatable("tooltip.enchantingknowledge.progress.max",
                        Enchantment.getFullname(entry.getKey(), level)).withStyle(ChatFormatting.GOLD));
                continue;
            }
            int required = threshold(id, level);
            double stored = xp.getDouble(id.toString()).orElse(0D);
            // Stored xp is clamped to the requirement, so the bar never shows more than it needs.
            tooltip.add(Component.translatable("tooltip.enchantingknowledge.progress",
                    Enchantment.getFullname(entry.getKey(), level), Math.min(stored, required), required)
                    .withStyle(ChatFormatting.GREEN));
            tooltip.add(Component.translatable(gainMethod(id)).withStyle(ChatFormatting.GRAY));
        }
    }

    /**
     * Sharpness, Looting, Efficiency and Fortune are matched by full id, the armour enchantments
     * by path alone; anything else falls back to orbs, which matches awardCollectedXp crediting
     * every enchantment.
     */
    private static String gainMethod(Identifier id) {
        if (id.equals(Enchantments.SHARPNESS.identifier()) || id.equals(Enchantments.LOOTING.identifier())) {
            return "tooltip.enchantingknowledge.gain.combat";
        }
        if (id.equals(Enchantments.EFFICIENCY.identifier()) || id.equals(Enchantments.FORTUNE.identifier())) {
            return "tooltip.enchantingknowledge.gain.mining";
        }
        String path = id.getPath();
        if (path.equals("feather_falling")) return "tooltip.enchantingknowledge.gain.fall_damage";
        if (path.equals("protection")) return "tooltip.enchantingknowledge.gain.damage";
        if (path.equals("fire_protection")) return "tooltip.enchantingknowledge.gain.fire_damage";
        if (path.equals("blast_protection")) return "tooltip.enchantingknowledge.gain.explosion_damage";
        if (path.equals("projectile_protection")) return "tooltip.enchantingknowledge.gain.projectile_damage";
        if (path.equals("thorns")) return "tooltip.enchantingknowledge.gain.thorns";
        if (path.equals("respiration")) return "tooltip.enchantingknowledge.gain.drowning";
        return "tooltip.enchantingknowledge.gain.orbs";
    }

    private static int itemLevel(ServerPlayer player, ItemStack stack, ResourceKey<Enchantment> key) {
        // Throws if the key is missing from the enchantment registry.
        Holder<Enchantment> enchantment = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
        return EnchantmentHelper.getItemEnchantmentLevel(enchantment, stack);
    }

    private static boolean isOre(BlockState state) {
        Block block = state.getBlock();
        return block == Blocks.COAL_ORE || block == Blocks.DEEPSLATE_COAL_ORE
                || block == Blocks.COPPER_ORE || block == Blocks.DEEPSLATE_COPPER_ORE
                || block == Blocks.IRON_ORE || block == Blocks.DEEPSLATE_IRON_ORE
                || block == Blocks.GOLD_ORE || block == Blocks.DEEPSLATE_GOLD_ORE
                || block == Blocks.NETHER_GOLD_ORE || block == Blocks.REDSTONE_ORE
                || block == Blocks.DEEPSLATE_REDSTONE_ORE || block == Blocks.EMERALD_ORE
                || block == Blocks.DEEPSLATE_EMERALD_ORE || block == Blocks.LAPIS_ORE
                || block == Blocks.DEEPSLATE_LAPIS_ORE || block == Blocks.DIAMOND_ORE
                || block == Blocks.DEEPSLATE_DIAMOND_ORE;
    }

    private static void awardXp(ServerPlayer player, ItemStack stack, double gained, ResourceKey<Enchantment> key) {
        Holder<Enchantment> target = player.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(key);
        int level = EnchantmentHelper.getItemEnchantmentLevel(target, stack);
        Identifier id = key.identifier();
        int maxLevel = ApothicCompat.effectiveMaxLevel(target);
        // Nothing is stored for an enchantment that is absent from the stack or already at the cap
        // from ApothicCompat.
        if (level <= 0 || level >= maxLevel) return;

        CustomData old = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Edits a copy and then sets a new CustomData component, so the stack sees the change
        // through set.
        CompoundTag tag = old.copyTag();
        CompoundTag root = tag.getCompound(ROOT_KEY).orElseGet(CompoundTag::new);
        CompoundTag xp = root.getCompound(XP_KEY).orElseGet(CompoundTag::new);
        String idString = id.toString();
        double stored = xp.getDouble(idString).orElse(0D) + gained;
        boolean leveled = false;
        // Carry surplus xp over so one large gain can raise several levels
        while (level < maxLevel && stored >= threshold(id, level)) {
            stored -= threshold(id, level);
            level++;
            leveled = true;
        }
        // When the loop stops at maxLevel, the leftover stays stored rather than being dropped.
        xp.putDouble(idString, stored);
        root.put(XP_KEY, xp);
        tag.put(ROOT_KEY, root);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));

        if (leveled) {
            // Writes the final level reached, so a multi-level jump gives one enchant call and one
            // message.
            stack.enchant(target, level);
            player.sendOverlayMessage(Component.translatable("message.enchantingknowledge.enchantment_level_up",
                    Enchantment.getFullname(target, level)).withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }

    public static double storedXp(ItemStack stack, Holder<Enchantment> enchantment) {
        CompoundTag xp = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag()
                .getCompoundOrEmpty(ROOT_KEY).getCompoundOrEmpty(XP_KEY);
        // Returns 0 when no progress is stored or the holder has no key.
        return enchantment.unwrapKey().flatMap(key -> xp.getDouble(key.identifier().toString())).orElse(0D);
    }

    public static int xpNeededForNextLevel(Holder<Enchantment> enchantment, int currentLevel) {
        // Returns 0 for a holder without a registry key.
        return enchantment.unwrapKey().map(key -> threshold(key.identifier(), currentLevel)).orElse(0);
    }

    private static int threshold(Identifier id, int currentLevel) {
        if (id.equals(Enchantments.SHARPNESS.identifier())) return 120 * (1 << Math.max(0, currentLevel - 1));
        return 80 * currentLevel;
    }
}
