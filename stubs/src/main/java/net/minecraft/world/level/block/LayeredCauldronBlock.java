package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

// Stand-in for Minecraft's LayeredCauldronBlock: a cauldron filled to LEVEL 1 to 3.
public class LayeredCauldronBlock extends Block {
    /**
     * LEVEL has no 1 to 3 bounds here, unlike Minecraft's property.
     */
    public static final IntegerProperty LEVEL = new IntegerProperty("level");

    public LayeredCauldronBlock() {
        super("pickaxe");
    }

    @Override
    public BlockState defaultBlockState() {
        return new BlockState(this, Map.of(LEVEL, 1));
    }
}
