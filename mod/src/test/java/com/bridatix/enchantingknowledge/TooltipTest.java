/*
 * Checks the lines the mod adds under enchantment names. A hint appears until a toggle is on;
 * Shift shows levelling progress and Ctrl shows upgrade text. The max follows Apothic's max levels
 * plus two. The Shift and Ctrl toggles live in client state that outlasts a test, so the max test
 * restores them in finally.
 */
package com.bridatix.enchantingknowledge;

import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.apothic_enchanting.ApothicEnchanting;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TooltipTest {
    private static final String HINT = "Press Shift for levelling progress, Ctrl for upgrade methods";

    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @Test
    void shiftAndCtrlToggleProgressAndUpgradeLinesUnderEachName() {
        ItemStack sword = Game.item(Items.DIAMOND_SWORD, SHARPNESS, 1);
        assertEquals(List.of("Sharpness I", HINT), Game.tooltip(sword));
        // Each press and release toggles its line. The upgrade line goes above progress, and
        // toggling both off brings back the hint.
        Game.press(true, false);
        assertEquals(List.of("Sharpness I", "  Leveling: 0 / 120 XP"), Game.tooltip(sword));
        Game.press(false, true);
        assertEquals(List.of("Sharpness I", "  Upgrade: kill mobs with this item.", "  Leveling: 0 / 120 XP"), Game.tooltip(sword));
        Game.press(true, true);
        assertEquals(List.of("Sharpness I", HINT), Game.tooltip(sword));
    }

    @Test
    void enchantedBookHasTheLearnLine() {
        assertTrue(Game.tooltip(Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 1)).contains("Use to learn these enchantments"));
    }

    @Test
    void maxIsWhereLevellingStopsAndFollowsApothic() {
        Game.press(true, false);
        try {
            ItemStack atCap = Game.item(Items.DIAMOND_SWORD, SHARPNESS, 7);
            // VII is the vanilla 5 plus two, so levelling shows max. VI still needs 3840.
            assertEquals("  Leveling: max", Game.tooltip(atCap).get(1));
            assertEquals("  Leveling: 0 / 3840 XP", Game.tooltip(Game.item(Items.DIAMOND_SWORD, SHARPNESS, 6)).get(1));

            // An Apothic max of 8 lifts the cap to 10, so VII now needs 7680, twice 3840. The big
            // kill then levels up to X, which shows max.
            ApothicEnchanting.MAX_LEVELS.put(SHARPNESS, 8);
            assertEquals("  Leveling: 0 / 7680 XP", Game.tooltip(atCap).get(1));
            ServerPlayer player = Game.player();
            player.setItemSlot(EquipmentSlot.MAINHAND, atCap);
            Game.kill(player, 100000F);
            assertEquals(10, Game.level(atCap, SHARPNESS));
            assertEquals("  Leveling: max", Game.tooltip(atCap).get(1));
        } finally {
            // Clearing the map and pressing Shift again put both toggles back for other tests.
            ApothicEnchanting.MAX_LEVELS.clear();
            Game.press(true, false);
        }
    }
}
