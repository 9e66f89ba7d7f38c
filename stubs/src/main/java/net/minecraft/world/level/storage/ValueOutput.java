package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

// Stand-in for Minecraft's ValueOutput: writes saved values into a tag.
public class ValueOutput {
    private final CompoundTag tag;

    public ValueOutput(CompoundTag tag) {
        this.tag = tag;
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        tag.put(key, (Tag) codec.encode(value));
    }
}
