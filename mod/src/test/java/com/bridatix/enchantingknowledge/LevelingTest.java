/*
 * Checks how enchantments on held and worn items gain stored XP and level up. XP comes from kills,
 * mined blocks, experience orbs, damage taken and Thorns hits. Surplus XP carries over levels
 * until a cap: the vanilla maximum plus two, unless the config file sets lower. Each event is
 * fired directly through Fabric's callbacks or hurtServer on a fresh player. After each test the
 * config is reset so caps set in one test never reach another.
 */
package com.bridatix.enchantingknowledge;

import static net.minecraft.world.item.enchantment.Enchantments.EFFICIENCY;
import static net.minecraft.world.item.enchantment.Enchantments.FEATHER_FALLING;
import static net.minecraft.world.item.enchantment.Enchantments.FORTUNE;
import static net.minecraft.world.item.enchantment.Enchantments.LOOTING;
import static net.minecraft.world.item.enchantment.Enchantments.PROTECTION;
import static net.minecraft.world.item.enchantment.Enchantments.RESPIRATION;
import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static net.minecraft.world.item.enchantment.Enchantments.THORNS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LevelingTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    @AfterEach
    void resetConfig() throws Exception {
        Game.resetConfig();
    }

    private static ServerPlayer holding(ItemStack stack) {
        ServerPlayer player = Game.player();
        player.setItemSlot(EquipmentSlot.MAINHAND, stack);
        return player;
    }

    private static void mine(ServerPlayer player, Block block) {
        // The after-break event is fired at the origin with no block entity.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.level(), player, new BlockPos(0, 0, 0), block.defaultBlockState(), null);
    }

    @Test
    void killsCarrySurplusOverSeveralLevelsAndStopAtVanillaMaxPlusTwo() {
        ItemStack sword = Game.item(Items.DIAMOND_SWORD, SHARPNESS, 1, LOOTING, 1);
        ServerPlayer player = holding(sword);
        // Sharpness gains 10000: 120 + 240 + ... + 3840 = 7560 reach VII; Looting gains half.
        Game.kill(player, 10000F);
        // Sharpness's vanilla maximum of 5 plus two is 7, so it stops at VII with 10000 − 7560 =
        // 2440 XP left over.
        assertEquals(7, Game.level(sword, SHARPNESS));
        assertEquals(10000 - 7560, Game.xp(sword, SHARPNESS));
        // Looting's 5000 takes it to its vanilla 3 plus two, which is 5.
        assertEquals(5, Game.level(sword, LOOTING));
        // The overlay holds the last level-up message, which is Looting's.
        assertEquals("Looting V levelled up!", player.overlayMessage.getString());
        // At VII a further kill raises nothing.
        Game.kill(player, 20F);
        assertEquals(7, Game.level(sword, SHARPNESS));
    }

    @Test
    void miningGainsOnePerBlockFortuneOnlyOnOresTripledWithBoth() {
        ItemStack both = Game.item(Items.DIAMOND_PICKAXE, EFFICIENCY, 1, FORTUNE, 1);
        ServerPlayer player = holding(both);
        // Stone gives Efficiency 1 and Fortune nothing, since it is not an ore.
        mine(player, Blocks.STONE);
        assertEquals(1, Game.xp(both, EFFICIENCY));
        assertEquals(0, Game.xp(both, FORTUNE));
        mine(player, Blocks.DIAMOND_ORE);
        // On an ore with both enchantments present, each gets 3: Efficiency goes from 1 to 4, and
        // Fortune from 0 to 3.
        assertEquals(4, Game.xp(both, EFFICIENCY));
        assertEquals(3, Game.xp(both, FORTUNE));

        ItemStack efficiencyOnly = Game.item(Items.DIAMOND_PICKAXE, EFFICIENCY, 1);
        mine(holding(efficiencyOnly), Blocks.DIAMOND_ORE);
        // Without Fortune, the ore gives Efficiency only 1, and no Fortune is added to the
        // pickaxe.
        assertEquals(1, Game.xp(efficiencyOnly, EFFICIENCY));
        assertEquals(0, Game.xp(efficiencyOnly, FORTUNE));
        assertEquals(0, Game.level(efficiencyOnly, FORTUNE));
    }

    @Test
    void experienceOrbsFeedEveryEnchantmentInHandsAndArmour() {
        ItemStack sword = Game.item(Items.DIAMOND_SWORD, SHARPNESS, 1);
        ItemStack helmet = Game.item(Items.DIAMOND_HELMET, RESPIRATION, 1);
        ServerPlayer player = holding(sword);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        // All 7 points go to each enchantment in full, not split between the sword and the helmet.
        player.giveExperiencePoints(7);
        assertEquals(7, Game.xp(sword, SHARPNESS));
        assertEquals(7, Game.xp(helmet, RESPIRATION));
    }

    @Test
    void damageFeedsTheMatchingProtectionsCountingAtLeastOneAndAHitThatDealsNothingNone() {
        ServerPlayer player = Game.player();
        ItemStack boots = Game.item(Items.DIAMOND_BOOTS, FEATHER_FALLING, 1, PROTECTION, 1);
        ItemStack helmet = Game.item(Items.DIAMOND_HELMET, RESPIRATION, 1);
        player.setItemSlot(EquipmentSlot.FEET, boots);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        ServerLevel level = (ServerLevel) player.level();
        player.hurtServer(level, Game.damage(player, DamageTypes.FALL, null), 0.3F);
        player.hurtServer(level, Game.damage(player, DamageTypes.DROWN, null), 2F);
        // Feather Falling takes only the fall. The 0.3 fall still counts as 1 for it and for
        // Protection, and the drown's 2 brings Protection to 3 and Respiration to 2.
        assertEquals(1, Game.xp(boots, FEATHER_FALLING));
        assertEquals(3, Game.xp(boots, PROTECTION));
        assertEquals(2, Game.xp(helmet, RESPIRATION));

        player.hurtServer(level, Game.damage(player, DamageTypes.IN_FIRE, null), 50F);
        // The player is dead now, so the next hit deals nothing.
        player.hurtServer(level, Game.damage(player, DamageTypes.IN_FIRE, null), 5F);
        assertEquals(1, Game.xp(boots, FEATHER_FALLING));
        // The 50-point fire hit counts in full (3 + 50 = 53), while the hit after death adds
        // nothing.
        assertEquals(53, Game.xp(boots, PROTECTION));
    }

    @Test
    void thornsGainsWhenItHurtsAnAttacker() {
        ServerPlayer player = Game.player();
        ItemStack chestplate = Game.item(Items.DIAMOND_CHESTPLATE, THORNS, 1);
        player.setItemSlot(EquipmentSlot.CHEST, chestplate);
        LivingEntity attacker = new LivingEntity(player.level(), 20F);
        // Thorns gains when the player causes thorns damage to the attacker, and the 2.6 damage
        // becomes 3 XP.
        attacker.hurtServer((ServerLevel) player.level(), Game.damage(player, DamageTypes.THORNS, player), 2.6F);
        assertEquals(3, Game.xp(chestplate, THORNS));
    }

    @Test
    void configCapsPerEnchantmentBeforeGlobalAndRereadWhenEdited() throws Exception {
        // Keys have the form max_level.namespace/path. Sharpness's own cap of 2 wins over the
        // global 4, and Looting stops at 4, below its vanilla-plus-two of 5.
        Game.config("max_level_cap=4\nmax_level.minecraft/sharpness=2\n");
        ItemStack sword = Game.item(Items.DIAMOND_SWORD, SHARPNESS, 1, LOOTING, 1);
        Game.kill(holding(sword), 10000F);
        assertEquals(2, Game.level(sword, SHARPNESS));
        assertEquals(4, Game.level(sword, LOOTING));

        Identifier sharpness = SHARPNESS.identifier();
        // Each write gets a new modification time, so the mod rereads the file. A non-number, a
        // negative value and zero are all ignored, and cap returns the 7 it was given.
        Game.config("max_level_cap=abc\nmax_level.minecraft/sharpness=-1\n");
        assertEquals(7, EnchantmentLevelingConfig.cap(sharpness, 7));
        Game.config("max_level_cap=0\nmax_level.minecraft/sharpness=0\n");
        assertEquals(7, EnchantmentLevelingConfig.cap(sharpness, 7));
    }
}
