package net.minecraft.nbt;

import java.util.ArrayList;

// Stand-in for Minecraft's ListTag.
public final class ListTag extends ArrayList<Tag> implements Tag {
    public CompoundTag getCompoundOrEmpty(int index) {
        // An index outside the list throws in this stub, unlike Minecraft, which gives an empty
        // tag.
        return get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }
}
