package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

// Stand-in for Minecraft's TagKey.
public record TagKey<T>(ResourceKey<Registry<T>> registry, Identifier location) {
    public static <T> TagKey<T> create(ResourceKey<Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }
}
