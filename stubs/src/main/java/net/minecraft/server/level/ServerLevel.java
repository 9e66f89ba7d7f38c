package net.minecraft.server.level;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

// Stand-in for Minecraft's ServerLevel: a level whose saved data lives in the given tag.
public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(CompoundTag savedData) {
        super(false);
        this.dataStorage = new DimensionDataStorage(savedData);
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }
}
