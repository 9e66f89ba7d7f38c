package net.minecraft.client;

// Stand-in for Minecraft's client: the one instance and the keyboard's modifier keys.
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public boolean shiftDown;
    public boolean controlDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
