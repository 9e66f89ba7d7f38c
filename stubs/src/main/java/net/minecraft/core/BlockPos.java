package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Minecraft's BlockPos.
public record BlockPos(int x, int y, int z) {
    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos immutable() {
        return this;
    }

    public double distSqr(BlockPos other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public long asLong() {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | (y & 0xFFFL);
    }

    /**
     * Unlike the game's version, the corners must be ordered low to high, and z, not x, steps
     * fastest.
     */
    public static Iterable<BlockPos> betweenClosed(BlockPos from, BlockPos to) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = from.x; x <= to.x; x++)
            for (int y = from.y; y <= to.y; y++)
                for (int z = from.z; z <= to.z; z++) positions.add(new BlockPos(x, y, z));
        return positions;
    }
}
