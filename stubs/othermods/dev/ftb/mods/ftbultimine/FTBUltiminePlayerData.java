package dev.ftb.mods.ftbultimine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;

// Stand-in for FTB Ultimine's player data: whether the key is held, and the positions it would mine.
public final class FTBUltiminePlayerData {
    private final List<BlockPos> cachedPositions = new ArrayList<>();
    private boolean pressed;

    public boolean isPressed() {
        return pressed;
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    public boolean hasCachedPositions() {
        return !cachedPositions.isEmpty();
    }

    public Collection<BlockPos> cachedPositions() {
        return cachedPositions;
    }
}
