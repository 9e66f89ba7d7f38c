package net.minecraft.util;

import java.util.Random;

// Stand-in for Minecraft's RandomSource.
public class RandomSource extends Random {
    /**
     * This extends java.util.Random, while Minecraft's RandomSource is an interface.
     */
    public static RandomSource create() {
        return new RandomSource();
    }
}
