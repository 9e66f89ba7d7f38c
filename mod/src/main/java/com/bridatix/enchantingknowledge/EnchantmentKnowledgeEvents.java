/*
 * Server-side event handlers that turn the use of an enchanted book into learned knowledge, and
 * that pass kills and block breaks on to EnchantmentLeveling, plus a tooltip line that marks books
 * as learnable.
 */
package com.bridatix.enchantingknowledge;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class EnchantmentKnowledgeEvents {
    private EnchantmentKnowledgeEvents() {}

    /**
     * Each stored enchantment is learned separately: a book holding Sharpness III and Unbreaking
     * I, read by a player who already knows Sharpness IV, teaches only Unbreaking, so learned is 1
     * and one book is consumed.
     */
    public static InteractionResult onUseItem(Player player, Level level, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client side passes, so the book is read and consumed only once, on the server.
        if (level.isClientSide() || !stack.is(Items.ENCHANTED_BOOK)) return InteractionResult.PASS;
        ItemEnchantments enchantments = stack.getOrDefault(DataComponents.STORED_ENCHANTMENTS, ItemEnchantments.EMPTY);
        if (enchantments.isEmpty()) return InteractionResult.PASS;
        int learned = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            if (EnchantmentKnowledge.learn(player, entry.getKey(), entry.getIntValue())) learned++;
        }
        if (learned > 0) {
            // Players with instabuild set (creative) keep the book.
            if (!player.getAbilities().instabuild) stack.shrink(1);
            player.sendOverlayMessage(Component.translatable("message.enchantingknowledge.learned", learned).withStyle(ChatFormatting.AQUA));
        } else {
            player.sendOverlayMessage(Component.translatable("message.enchantingknowledge.already_known").withStyle(ChatFormatting.GRAY));
        }
        // SUCCESS is returned even when nothing was new, so the use still counts as handled after
        // the already-known message.
        return InteractionResult.SUCCESS;
    }

    public static void onItemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> tooltip) {
        if (stack.is(Items.ENCHANTED_BOOK) && !EnchantmentHelper.getEnchantmentsForCrafting(stack).isEmpty()) {
            tooltip.add(Component.translatable("tooltip.enchantingknowledge.learn_book").withStyle(ChatFormatting.DARK_AQUA));
        }
    }

    public static void onDeath(LivingEntity entity, DamageSource source) {
        // Only kills whose damage source names a server player as the causing entity award xp, and
        // the credited item is that player's main-hand item at the moment of death, whatever
        // actually dealt the blow.
        if (source.getEntity() instanceof ServerPlayer player) {
            EnchantmentLeveling.awardKillXp(player, player.getMainHandItem(), entity);
        }
    }

    public static void onBlockBreak(Level world, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity) {
        // Client-side break events award nothing; only the server player's main-hand tool is
        // credited.
        if (player instanceof ServerPlayer serverPlayer) {
            EnchantmentLeveling.awardBlockBreakXp(serverPlayer, serverPlayer.getMainHandItem(), state);
        }
    }
}
