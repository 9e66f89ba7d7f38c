package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;

// Stand-in for Minecraft's Block: the kind of tool that mines it (null for none).
public class Block {
    private final String tool;

    public Block(String tool) {
        this.tool = tool;
    }

    public String tool() {
        return tool;
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of());
    }
}
