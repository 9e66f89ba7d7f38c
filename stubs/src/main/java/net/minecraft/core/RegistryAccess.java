package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

// Stand-in for Minecraft's RegistryAccess: the built-in enchantment and damage type registries.
public final class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries;

    /**
     * The game fills these registries from data packs, but here each instance runs the bootstrap
     * code itself.
     */
    public RegistryAccess() {
        Registry<Enchantment> enchantments = new Registry<>();
        Enchantments.bootstrap(enchantments);
        Registry<DamageType> damageTypes = new Registry<>();
        DamageTypes.bootstrap(damageTypes);
        registries = Map.of(Registries.ENCHANTMENT, enchantments, Registries.DAMAGE_TYPE, damageTypes);
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        Registry<?> registry = registries.get(key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<T>) registry;
    }
}
