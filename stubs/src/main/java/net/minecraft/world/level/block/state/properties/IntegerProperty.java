package net.minecraft.world.level.block.state.properties;

// Stand-in for Minecraft's IntegerProperty.
public record IntegerProperty(String name) {
}
