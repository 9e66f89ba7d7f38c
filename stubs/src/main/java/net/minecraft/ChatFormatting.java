package net.minecraft;

// Stand-in for Minecraft's ChatFormatting: the colours the mod uses.
public enum ChatFormatting {
    AQUA, DARK_AQUA, DARK_GRAY, GOLD, GRAY, GREEN, LIGHT_PURPLE, YELLOW
}
