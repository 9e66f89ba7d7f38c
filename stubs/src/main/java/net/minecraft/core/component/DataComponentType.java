package net.minecraft.core.component;

// Stand-in for Minecraft's DataComponentType: a key for one kind of item stack data.
public final class DataComponentType<T> {
}
