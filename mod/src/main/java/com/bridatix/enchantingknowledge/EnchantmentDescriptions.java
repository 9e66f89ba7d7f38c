/*
 * Turns an enchantment holder into player-facing text: a short description, an upgrade hint, and a
 * flag saying whether that hint is one of the specific ones. Each public method reduces the holder
 * to its registry path through one private helper, then picks a string or boolean with a switch on
 * that path. The class keeps no state, so calls can come in any order and give the same answer
 * each time for the same holder. The hint switch and the flag switch list paths separately, so the
 * two only agree while their case labels are kept matched by hand.
 */
package com.bridatix.enchantingknowledge;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Player-facing text for enchantments, keyed only by registry path, so enchantments with the same
 * path in different namespaces share text.
 */
public final class EnchantmentDescriptions {
	/**
	 * Every member is static, and the private constructor keeps the class from being instantiated.
	 */
	private EnchantmentDescriptions() {
	}

	/**
	 * Unknown paths, and holders with no key, fall through to the generic text.
	 */
	public static String description(Holder<Enchantment> enchantment) {
		// A string switch compares with equals, so matching is exact and case-sensitive, and the
		// namespace plays no part: an enchantment registered as "minecraft:sharpness" reaches the
		// "sharpness" case.
		return switch (path(enchantment)) {
			case "sharpness" -> "Increases melee damage.";
			case "smite" -> "Increases damage against undead enemies.";
			case "bane_of_arthropods" -> "Increases damage against arthropods and briefly slows them.";
			case "efficiency" -> "Makes the tool mine suitable blocks faster.";
			case "protection" -> "Reduces most incoming damage.";
			case "fire_protection" -> "Reduces fire damage and burn time.";
			case "blast_protection" -> "Reduces explosion damage and knockback.";
			case "projectile_protection" -> "Reduces projectile damage.";
			case "feather_falling" -> "Reduces fall damage.";
			case "power" -> "Increases bow damage.";
			case "punch" -> "Increases bow knockback.";
			case "looting" -> "Improves mob drops from kills.";
			case "fortune" -> "Improves block drops from mining.";
			case "momentum" -> "Builds mining speed while breaking blocks in a row.";
			case "unbreaking" -> "Gives the item a chance to avoid durability loss.";
			case "infusion" -> "Used for Apothic enchantment crafting.";
			case "mounted_strike" -> "Deals extra damage while riding.";
			case "miners_fervor" -> "Greatly increases mining speed without instant mining.";
			case "stable_footing" -> "Removes the mining speed penalty while flying.";
			case "scavenger" -> "Mobs killed may roll loot twice.";
			case "life_mending" -> "Converts received healing into item repair.";
			case "icy_thorns" -> "Slows attackers that strike you.";
			case "bane_of_illagers" -> "Increases damage against illagers.";
			case "tempting" -> "Attracts nearby farm animals.";
			case "shield_bash" -> "Improves shield bash damage.";
			case "reflective_defenses" -> "Blocked attacks may harm the attacker.";
			case "berserkers_fury" -> "Grants rage after taking damage.";
			case "knowledge_of_the_ages" -> "Converts enemy drops into experience.";
			case "natures_blessing" -> "Lets hoes bonemeal crops.";
			case "rebounding" -> "Melee attackers may be knocked far away.";
			case "magic_protection" -> "Reduces magic damage dealt by and to the user.";
			case "crescendo_of_bolts" -> "Allows extra crossbow shots per reload.";
			case "chromatic" -> "Changes sheared wool to random colors.";
			case "worker_exploitation" -> "Doubles wool drops while hurting the sheep.";
			case "growth_serum" -> "Can instantly regrow sheep wool.";
			case "boon_of_the_earth" -> "Can find ores while mining stone.";
			case "chainsaw" -> "Cuts through trees rapidly.";
			case "spearfishing" -> "Thrown trident kills may catch fish.";
			case "endless_quiver" -> "Makes arrows infinite.";
			// Reached by every path not listed above, including the empty path from a holder with
			// no key.
			default -> "A learned enchantment that improves from experience.";
		};
	}

	/**
	 * Upgrade hint shown for an enchantment. Cases listed together share one hint.
	 */
	public static String upgradeMethod(Holder<Enchantment> enchantment) {
		// Java rejects a repeated case label in one switch at compile time, so a path can never
		// map to two hints here.
		return switch (path(enchantment)) {
			case "sharpness" -> "Upgrade: kill mobs with this item.";
			case "smite" -> "Upgrade: kill undead mobs with this item.";
			case "bane_of_arthropods" -> "Upgrade: kill spiders, cave spiders, silverfish, endermites, or bees.";
			case "efficiency" -> "Upgrade: mine suitable blocks with this tool.";
			case "protection" -> "Upgrade: take damage while wearing this armor.";
			case "fire_protection" -> "Upgrade: survive fire or lava damage while wearing this armor.";
			case "blast_protection" -> "Upgrade: survive explosion damage while wearing this armor.";
			case "projectile_protection" -> "Upgrade: survive arrow or projectile damage while wearing this armor.";
			case "feather_falling" -> "Upgrade: survive fall damage while wearing these boots.";
			case "power" -> "Upgrade: damage mobs with arrows fired from this bow.";
			case "punch" -> "Upgrade: knock mobs back with arrows fired from this bow.";
			case "looting" -> "Upgrade: kill mobs and collect drops with this item.";
			case "fortune" -> "Upgrade: mine blocks that can drop extra items.";
			case "momentum" -> "Upgrade: mine suitable blocks in quick succession.";
			case "unbreaking" -> "Upgrade: use the item until durability would be used.";
			case "infusion" -> "Upgrade: gain XP while holding or wearing this item.";
			case "mounted_strike" -> "Upgrade: gain XP while using this weapon from a mount.";
			// Grouped labels share one hint, so "stable_footing" gets the same mining hint as
			// "miners_fervor".
			case "miners_fervor", "stable_footing", "boon_of_the_earth" -> "Upgrade: gain XP while mining with this tool.";
			case "scavenger", "knowledge_of_the_ages", "bane_of_illagers" -> "Upgrade: gain XP from kills with this weapon.";
			case "life_mending" -> "Upgrade: gain XP while this item repairs from healing.";
			// Five armor paths share one hint, and none of them appears in the flag list below.
			case "icy_thorns", "reflective_defenses", "berserkers_fury", "rebounding", "magic_protection" -> "Upgrade: gain XP while wearing this armor.";
			case "tempting", "natures_blessing" -> "Upgrade: gain XP while using this tool near animals or crops.";
			case "shield_bash" -> "Upgrade: gain XP while blocking or bashing with this shield.";
			case "crescendo_of_bolts", "endless_quiver" -> "Upgrade: gain XP while using this ranged weapon.";
			case "chromatic", "worker_exploitation", "growth_serum" -> "Upgrade: gain XP while shearing sheep with this item.";
			case "chainsaw" -> "Upgrade: gain XP while cutting trees with this tool.";
			case "spearfishing" -> "Upgrade: gain XP from thrown trident kills.";
			// Paths that fall through here, and every grouped "gain XP" case above, make
			// hasCustomUpgradeMethod return false.
			default -> "Upgrade: gain experience points while using this item.";
		};
	}

	/**
	 * Must stay in step with upgradeMethod. It is true for exactly the paths whose hint is not a
	 * "gain XP" one, so adding or moving a specific hint means updating this list.
	 */
	public static boolean hasCustomUpgradeMethod(Holder<Enchantment> enchantment) {
		return switch (path(enchantment)) {
			// These fifteen paths are exactly the single-path cases at the top of upgradeMethod,
			// from "sharpness" to "unbreaking". Worked example: "infusion" has a case of its own
			// in upgradeMethod, but its hint is a "gain XP" one, so it is not listed here and
			// falls to false.
			case "sharpness", "smite", "bane_of_arthropods", "efficiency", "protection", "fire_protection", "blast_protection", "projectile_protection", "feather_falling", "power", "punch", "looting", "fortune", "momentum", "unbreaking" -> true;
			default -> false;
		};
	}

	/**
	 * A holder with no registry key gives "", which matches no case and so gets the defaults.
	 */
	private static String path(Holder<Enchantment> enchantment) {
		// unwrapKey is empty for a holder that is not bound to a registry key. Otherwise the key's
		// identifier is cut down to its path, so "minecraft:smite" becomes "smite".
		return enchantment.unwrapKey()
			.map(key -> key.identifier())
			.map(Identifier::getPath)
			.orElse("");
	}
}
