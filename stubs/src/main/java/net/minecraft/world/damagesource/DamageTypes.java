package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

// Stand-in for Minecraft's DamageTypes: a few vanilla damage types and the tags they carry.
public final class DamageTypes {
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> DROWN = key("drown");
    public static final ResourceKey<DamageType> THORNS = key("thorns");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");

    private static ResourceKey<DamageType> key(String path) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(path));
    }

    public static void bootstrap(Registry<DamageType> registry) {
        register(registry, FALL, DamageTypeTags.IS_FALL);
        register(registry, IN_FIRE, DamageTypeTags.IS_FIRE);
        register(registry, DROWN, DamageTypeTags.IS_DROWNING);
        register(registry, THORNS);
        register(registry, PLAYER_ATTACK);
    }

    @SafeVarargs
    private static void register(Registry<DamageType> registry, ResourceKey<DamageType> key, TagKey<DamageType>... tags) {
        // Tags are attached at registration here, where Minecraft reads them from data packs, and
        // the message id is the key's path, so in_fire gets "in_fire" rather than vanilla's
        // "inFire".
        registry.register(key, new DamageType(key.identifier().getPath()), tags);
    }
}
