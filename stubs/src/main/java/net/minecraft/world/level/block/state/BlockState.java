package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

// Stand-in for Minecraft's BlockState: a block and its property values.
public record BlockState(Block block, Map<IntegerProperty, Integer> values) {
    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public Integer getValue(IntegerProperty property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.name() + " here");
        return values.get(property);
    }

    /**
     * Takes any value and builds a new state each call, where Minecraft rejects out-of-range
     * values and returns cached states.
     */
    public BlockState setValue(IntegerProperty property, Integer value) {
        getValue(property);
        Map<IntegerProperty, Integer> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }
}
