package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

// Stand-in for Minecraft's DimensionDataStorage: saved data by id, loaded from and saved into one
// tag that plays the level's data folder.
public class DimensionDataStorage {
    private final CompoundTag folder;
    private final Map<SavedDataType<?>, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(CompoundTag folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> {
            Tag saved = folder.get(type.id());
            return saved != null ? type.codec().decode(saved) : type.constructor().get();
        });
    }

    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        cache.forEach((type, data) -> {
            if (data.isDirty()) {
                folder.put(type.id(), (Tag) ((Codec<SavedData>) type.codec()).encode(data));
                data.setDirty(false);
            }
        });
    }
}
