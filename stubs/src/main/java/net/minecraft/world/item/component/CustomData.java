package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

// Stand-in for Minecraft's CustomData: a tag kept on an item stack, handed out as copies.
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());
    private final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }
}
