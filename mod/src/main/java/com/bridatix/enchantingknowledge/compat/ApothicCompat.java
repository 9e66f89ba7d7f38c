package com.bridatix.enchantingknowledge.compat;

import com.bridatix.enchantingknowledge.EnchantmentLevelingConfig;

import java.lang.reflect.Method;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Looks up Apothic Enchanting's per-enchantment max level by reflection, so this works whether or
 * not that mod is loaded.
 */
public final class ApothicCompat {

	private static final Method GET_ENCH_INFO;
	private static final Method GET_MAX_LEVEL;

	static {
		Method getEnchInfo = null;
		Method getMaxLevel = null;
		try {
			Class<?> apothic = Class.forName("dev.shadowsoffire.apothic_enchanting.ApothicEnchanting");
			Class<?> info = Class.forName("dev.shadowsoffire.apothic_enchanting.EnchantmentInfo");
			getEnchInfo = apothic.getMethod("getEnchInfo", Holder.class);
			getMaxLevel = info.getMethod("getMaxLevel");
		} catch (ReflectiveOperationException ignored) {
		}
		// Either handle stays null when its lookup fails, and effectiveMaxLevel then uses the
		// vanilla max.
		GET_ENCH_INFO = getEnchInfo;
		GET_MAX_LEVEL = getMaxLevel;
	}

	private ApothicCompat() {
	}

	public static int effectiveMaxLevel(Holder<Enchantment> enchantment) {
		int maxLevel = enchantment.value().getMaxLevel();
		try {
			// Without Apothic there is no info, and only the config cap below applies.
			Object info = GET_ENCH_INFO == null || GET_MAX_LEVEL == null ? null : GET_ENCH_INFO.invoke(null, enchantment);
			if (info != null) {
				int apothicMax = (int) GET_MAX_LEVEL.invoke(info);
				// The larger of the vanilla and Apothic max wins. A reflection failure keeps the
				// vanilla value.
				maxLevel = Math.max(maxLevel, apothicMax);
			}
		} catch (ReflectiveOperationException ignored) {
		}

		Identifier id = enchantment.unwrapKey().map(ResourceKey::identifier).orElse(null);
		// The config cap applies last, and only when the holder has a registry key. Unless the config
		// sets a cap, levelling goes 2 past the max; EnchantmentLeveling stops at this same cap.
		return id == null ? maxLevel : EnchantmentLevelingConfig.cap(id, maxLevel + 2);
	}
}
