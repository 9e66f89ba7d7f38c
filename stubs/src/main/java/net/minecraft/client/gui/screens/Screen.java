package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

// Stand-in for Minecraft's Screen: the modifier key checks.
public class Screen {
    public static boolean hasShiftDown() {
        return Minecraft.getInstance().shiftDown;
    }

    public static boolean hasControlDown() {
        return Minecraft.getInstance().controlDown;
    }
}
