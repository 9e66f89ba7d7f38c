package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

// Stand-in for Minecraft's Registry: entries by key, with their tags.
public final class Registry<T> {
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    @SafeVarargs
    public final void register(ResourceKey<T> key, T value, TagKey<T>... tags) {
        entries.put(key, new Holder.Reference<>(key, value, Set.of(tags)));
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        Holder.Reference<T> holder = entries.get(key);
        if (holder == null) throw new IllegalStateException("Missing key in registry: " + key);
        return holder;
    }

    /**
     * The game gives a present set for any bound tag, even an empty one, but here a tag without
     * entries gives empty.
     */
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        List<Holder<T>> members = entries.values().stream().filter(h -> h.is(tag)).<Holder<T>>map(h -> h).toList();
        return members.isEmpty() ? Optional.empty() : Optional.of(new HolderSet.Named<>(members));
    }
}
