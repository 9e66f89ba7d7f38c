package net.minecraft.network.chat;

// Stand-in for Minecraft's Component: chat text, literal or translated.
public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
