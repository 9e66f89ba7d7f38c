package dev.ftb.mods.ftbultimine;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

// Stand-in for FTB Ultimine's main class: ultimining data per player.
public final class FTBUltimine {
    private static final FTBUltimine INSTANCE = new FTBUltimine();
    private final Map<Player, FTBUltiminePlayerData> players = new HashMap<>();

    public static FTBUltimine getInstance() {
        return INSTANCE;
    }

    public FTBUltiminePlayerData getOrCreatePlayerData(Player player) {
        return players.computeIfAbsent(player, p -> new FTBUltiminePlayerData());
    }
}
