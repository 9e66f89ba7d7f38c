package net.minecraft.world.entity.player;

// Stand-in for Minecraft's Inventory: the player it belongs to.
public class Inventory {
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }
}
