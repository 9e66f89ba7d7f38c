package net.minecraft.world.item;

// Stand-in for Minecraft's Item: its kind (sword, pickaxe, head, chest, feet, book), which
// enchantments and blocks are matched against, and its mining speed.
public class Item {
    private final String kind;
    private final float speed;

    public Item(String kind, float speed) {
        this.kind = kind;
        this.speed = speed;
    }

    public String kind() {
        return kind;
    }

    public float speed() {
        return speed;
    }

    public interface TooltipContext {
    }
}
