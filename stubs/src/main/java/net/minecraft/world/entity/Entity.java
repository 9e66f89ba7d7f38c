package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

// Stand-in for Minecraft's Entity: its level, block position, random source and save data.
public abstract class Entity {
    private final Level level;
    private final RandomSource random = RandomSource.create();
    private BlockPos position = new BlockPos(0, 0, 0);

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public BlockPos blockPosition() {
        return position;
    }

    public void setPos(double x, double y, double z) {
        position = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public RandomSource getRandom() {
        return random;
    }

    /**
     * Only the subclass data is written; Minecraft's also saves position, motion, rotation and
     * UUID first, and load reads them back.
     */
    public void saveWithoutId(ValueOutput output) {
        addAdditionalSaveData(output);
    }

    public void load(ValueInput input) {
        readAdditionalSaveData(input);
    }

    protected abstract void readAdditionalSaveData(ValueInput input);

    protected abstract void addAdditionalSaveData(ValueOutput output);
}
