package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.EnchantmentTags;

// Stand-in for Minecraft's Enchantments: the vanilla enchantments the mod names, with their max
// levels, primary items and the protections' exclusive group, all in the enchanting table.
public final class Enchantments {
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");
    public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency");
    public static final ResourceKey<Enchantment> FORTUNE = key("fortune");
    public static final ResourceKey<Enchantment> PROTECTION = key("protection");
    public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection");
    public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection");
    public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection");
    public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling");
    public static final ResourceKey<Enchantment> RESPIRATION = key("respiration");
    public static final ResourceKey<Enchantment> THORNS = key("thorns");

    private static ResourceKey<Enchantment> key(String path) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(path));
    }

    public static void bootstrap(Registry<Enchantment> registry) {
        register(registry, SHARPNESS, 5, "sword");
        register(registry, LOOTING, 3, "sword");
        register(registry, EFFICIENCY, 5, "pickaxe");
        register(registry, FORTUNE, 3, "pickaxe");
        for (ResourceKey<Enchantment> key : new ResourceKey[] {PROTECTION, FIRE_PROTECTION, BLAST_PROTECTION, PROJECTILE_PROTECTION}) {
            // Leggings are left out here, while vanilla protections also take leg armour.
            register(registry, key, 4, "head", "chest", "feet");
        }
        register(registry, FEATHER_FALLING, 4, "feet");
        register(registry, RESPIRATION, 3, "head");
        register(registry, THORNS, 3, "chest");
    }

    private static void register(Registry<Enchantment> registry, ResourceKey<Enchantment> key, int maxLevel, String... primaryItems) {
        String path = key.identifier().getPath();
        Component name = Component.translatable("enchantment.minecraft." + path);
        // Only the protections get a group; vanilla Sharpness and Fortune have exclusive sets too,
        // which are empty here.
        String exclusiveSet = path.endsWith("protection") ? "armor" : "";
        registry.register(key, new Enchantment(name, maxLevel, Set.of(primaryItems), exclusiveSet), EnchantmentTags.IN_ENCHANTING_TABLE);
    }
}
