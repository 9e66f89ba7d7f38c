package net.minecraft.world.level.block.entity;

// Stand-in for Minecraft's BlockEntity.
public class BlockEntity {
}
