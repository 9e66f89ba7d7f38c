/*
 * Routes Forge events to EnchantmentKnowledge and EnchantmentLeveling, and holds no state of its
 * own. Right-clicking a stack that matches Items.f_42690_ and carries enchantments tries to learn
 * each enchantment through EnchantmentKnowledge.learn. It then reports either how many were
 * learned or that all were already known. The tooltip, kill, block-break and break-speed handlers
 * each pass the player and the stack from m_21205_ on to EnchantmentLeveling.
 */
package com.bridatix.enchantingknowledge;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge-bus handlers: learning enchantments from enchanted books, the book tooltip,
 * and the hooks that feed the leveling system (kills, block breaks, break speed).
 */
public final class EnchantmentKnowledgeEvents {

    /**
     * Handlers are static, so the class is never instantiated.
     */
    private EnchantmentKnowledgeEvents() {
    }

    // ---- Enchanted book learning -------------------------------------------

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = player.m_21120_(event.getHand());
        // When the f_46443_ flag is set or the stack does not match, the handler returns before
        // learning and leaves the event uncancelled.
        if (player.m_9236_().f_46443_ || !stack.m_150930_(Items.f_42690_)) {
            return;
        }
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(stack);
        // A matching stack with no enchantments also falls through to its normal use.
        if (enchantments.isEmpty()) {
            return;
        }

        // Counts only entries that learn accepts; for example, a stack with three enchantments
        // where learn accepts two gives learned = 2.
        int learned = 0;
        for (Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
            if (EnchantmentKnowledge.learn(player, entry.getKey(), entry.getValue())) {
                learned++;
            }
        }

        // The stack is changed only when something new was learned; the f_35937_ flag skips even
        // that.
        if (learned > 0) {
            // Creative players keep the book
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            player.m_5661_(
                    Component.m_237110_("message.enchantingknowledge.learned", learned).m_130940_(ChatFormatting.AQUA),
                    true);
        } else {
            player.m_5661_(
                    Component.m_237115_("message.enchantingknowledge.already_known").m_130940_(ChatFormatting.GRAY),
                    true);
        }

        // Both outcomes cancel the event with SUCCESS, so the item's own use never runs after a
        // learning attempt.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Uses the same test as the right-click handler, so the hint also appears when every
        // enchantment is already known.
        if (stack.m_150930_(Items.f_42690_) && !EnchantmentHelper.m_44831_(stack).isEmpty()) {
            event.getToolTip().add(
                    Component.m_237115_("tooltip.enchantingknowledge.learn_book").m_130940_(ChatFormatting.DARK_AQUA));
        }
    }

    // ---- Leveling drivers --------------------------------------------------

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Only deaths whose source resolves to a ServerPlayer award kill XP.
        if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            EnchantmentLeveling.awardKillXp(killer, killer.m_21205_(), event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer sp) {
            EnchantmentLeveling.awardBlockBreakXp(sp, sp.m_21205_(), event.getState(), event.getPos());
        }
    }

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Every break-speed query goes through momentumBreakSpeed; a missing position is passed as
        // null.
        event.setNewSpeed(EnchantmentLeveling.momentumBreakSpeed(event.getEntity(),
                event.getEntity().m_21205_(), event.getPosition().orElse(null), event.getNewSpeed()));
    }

}
