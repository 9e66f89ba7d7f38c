package net.minecraft.nbt;

// Stand-in for Minecraft's Tag: a saved value that can be copied.
public interface Tag {
    Tag copy();
}
