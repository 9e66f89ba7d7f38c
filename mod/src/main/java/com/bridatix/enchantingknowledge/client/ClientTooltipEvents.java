/*
 * Adds lines under each enchantment in an enchanted item's tooltip, showing how the enchantment is
 * upgraded, how far it has levelled, or both. onClientTick must run every client tick: it watches
 * for the moment Shift or Control goes down and flips one of two static flags. onItemTooltip reads
 * those flags each time a tooltip is built. With both flags off, it adds only a single hint line.
 */
package com.bridatix.enchantingknowledge.client;

import com.bridatix.enchantingknowledge.EnchantmentDescriptions;
import com.bridatix.enchantingknowledge.EnchantmentLeveling;
import com.bridatix.enchantingknowledge.compat.ApothicCompat;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ClientTooltipEvents {

	private static boolean progressVisible;
	private static boolean methodsVisible;
	/**
	 * The previous tick's key state, so a held key toggles the flag once and not on every tick.
	 */
	private static boolean shiftWasDown;
	private static boolean controlWasDown;

	private ClientTooltipEvents() {
	}

	// Shift and Control toggle their tooltip sections on each new key press.
	public static void onClientTick(Minecraft client) {
		boolean shiftDown = Screen.hasShiftDown();
		if (shiftDown && !shiftWasDown) {
			progressVisible = !progressVisible;
		}
		shiftWasDown = shiftDown;

		boolean controlDown = Screen.hasControlDown();
		if (controlDown && !controlWasDown) {
			methodsVisible = !methodsVisible;
		}
		controlWasDown = controlDown;
	}

	public static void onItemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> tooltip) {
		ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(stack);
		if (enchantments.isEmpty()) {
			return;
		}

		// Items without enchantments returned earlier, so the hint line only appears on enchanted
		// items.
		if (!progressVisible && !methodsVisible) {
			tooltip.add(Component.translatable("tooltip.enchantingknowledge.hold_shift")
					.withStyle(ChatFormatting.DARK_GRAY));
			return;
		}

		for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
			Component enchantmentName = Enchantment.getFullname(entry.getKey(), entry.getIntValue());
			// Matches by rendered text, so the name must be built the same way the vanilla
			// enchantment line is.
			int index = findTooltipLine(tooltip, enchantmentName.getString());
			if (index < 0) {
				// If no line matches, the new lines go after the last line; for an empty list this
				// gives -1, so they go in at 0.
				index = tooltip.size() - 1;
			}

			// insertAt is bumped after the method line, so the progress line always sits below it.
			int insertAt = index + 1;
			if (methodsVisible) {
				tooltip.add(insertAt++, Component.literal("  " + EnchantmentDescriptions.upgradeMethod(entry.getKey()))
						.withStyle(ChatFormatting.DARK_AQUA));
			}
			if (progressVisible) {
				tooltip.add(insertAt, progressLine(stack, entry.getKey(), entry.getIntValue()));
			}
		}
	}

	private static Component progressLine(ItemStack stack, Holder<Enchantment> enchantment, int level) {
		int maxLevel = ApothicCompat.effectiveMaxLevel(enchantment);
		// Single-level enchantments and those already at the effective cap show "max" and never
		// ask for stored XP.
		if (maxLevel <= 1 || level >= maxLevel) {
			return Component.literal("  Leveling: max").withStyle(ChatFormatting.GOLD);
		}

		double stored = EnchantmentLeveling.storedXp(stack, enchantment);
		int next = EnchantmentLeveling.xpNeededForNextLevel(enchantment, level);
		return Component.literal("  Leveling: " + formatXp(stored) + " / " + next + " XP")
				.withStyle(ChatFormatting.YELLOW);
	}

	private static String formatXp(double stored) {
		// Whole values print without decimals, e.g. 12.0 gives "12", and others get two places,
		// e.g. 3.5 gives "3.50".
		return stored == Math.floor(stored)
				? Integer.toString((int) stored)
				: String.format(Locale.ROOT, "%.2f", stored);
	}

	/**
	 * Linear scan that returns the first exact text match, or -1 if none.
	 */
	private static int findTooltipLine(List<Component> tooltip, String text) {
		for (int i = 0; i < tooltip.size(); i++) {
			if (tooltip.get(i).getString().equals(text)) {
				return i;
			}
		}
		return -1;
	}
}
