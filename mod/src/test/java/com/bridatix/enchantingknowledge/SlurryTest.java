/*
 * Checks slurry cauldrons. Each enchant at vanilla's or Apothic's table adds one level to the
 * nearest unfilled cauldron within 10 blocks. The levels are kept in the level's saved data under
 * enchantingknowledge_slurry_cauldrons. A full slurry cauldron used with an item teaches one
 * unknown enchantment that fits the item, then empties. Plain water, an empty hand or nothing left
 * to learn leaves the cauldron to its normal use.
 */
package com.bridatix.enchantingknowledge;

import static net.minecraft.world.item.enchantment.Enchantments.FIRE_PROTECTION;
import static net.minecraft.world.item.enchantment.Enchantments.LOOTING;
import static net.minecraft.world.item.enchantment.Enchantments.RESPIRATION;
import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.shadowsoffire.apothic_enchanting.table.ApothEnchantmentMenu;

import java.util.stream.IntStream;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SlurryTest {
    /**
     * NEAR is 2 blocks along x, and FAR is 5 along z.
     */
    private static final BlockPos NEAR = new BlockPos(2, 0, 0), FAR = new BlockPos(0, 0, 5);

    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    private static int slurry(ServerLevel level, BlockPos pos) {
        // An empty cauldron counts as 0, and a water cauldron counts its layer level from 1 to 3.
        return level.getBlockState(pos).is(Blocks.WATER_CAULDRON) ? level.getBlockState(pos).getValue(LayeredCauldronBlock.LEVEL) : 0;
    }

    private static void enchantABook(ServerPlayer player) {
        EnchantmentMenu table = new EnchantmentMenu(1, player.getInventory(), ContainerLevelAccess.NULL);
        table.setItem(0, 0, new ItemStack(Items.BOOK));
        assertTrue(table.clickMenuButton(player, 0));
    }

    @Test
    void eachEnchantFillsTheNearestCauldronUpToThreeAndTheLevelsAreSaved() {
        CompoundTag dataFolder = new CompoundTag();
        ServerLevel level = new ServerLevel(dataFolder);
        ServerPlayer player = new ServerPlayer(level);
        // A cauldron at (11, 0, 0) is not counted, so the only one present gives the out-of-range
        // message.
        level.setBlockAndUpdate(new BlockPos(11, 0, 0), Blocks.CAULDRON.defaultBlockState());
        enchantABook(player);
        assertEquals("No cauldron within 10 blocks", player.overlayMessage.getString());

        level.setBlockAndUpdate(NEAR, Blocks.CAULDRON.defaultBlockState());
        level.setBlockAndUpdate(FAR, Blocks.CAULDRON.defaultBlockState());
        // The first three enchants fill NEAR to 3. Because NEAR is full, the fourth goes to FAR,
        // and the message reports FAR's 1/3.
        for (int i = 0; i < 4; i++) enchantABook(player);
        assertEquals(3, slurry(level, NEAR));
        assertEquals(1, slurry(level, FAR));
        assertEquals("Slurry cauldron: 1/3", player.overlayMessage.getString());

        // saveAndJoin writes the saved data into dataFolder, which a new level then loads.
        level.getDataStorage().saveAndJoin();
        // Loaded again, the level keeps the saved entries (3 and 1) beside a new one filled at Apothic's table.
        ServerLevel reloaded = new ServerLevel(dataFolder);
        BlockPos other = new BlockPos(0, 0, -3);
        reloaded.setBlockAndUpdate(other, Blocks.CAULDRON.defaultBlockState());
        new ApothEnchantmentMenu(new ItemStack(Items.DIAMOND_SWORD)).clickMenuButton(new ServerPlayer(reloaded), 0);
        assertEquals(1, slurry(reloaded, other));
        reloaded.getDataStorage().saveAndJoin();
        ListTag entries = dataFolder.getCompoundOrEmpty("enchantingknowledge_slurry_cauldrons").getListOrEmpty("entries");
        // The entries sum to 3 + 1 + 1 = 5, so the reloaded level kept the old entries.
        assertEquals(5, IntStream.range(0, entries.size()).map(i -> entries.getCompoundOrEmpty(i).getIntOr("level", 0)).sum());
    }

    private static InteractionResult useCauldron(ServerPlayer player, ItemStack held) {
        // NEAR is reset to an empty cauldron, replacing whatever was there, and three enchants
        // fill it before the click.
        player.level().setBlockAndUpdate(NEAR, Blocks.CAULDRON.defaultBlockState());
        for (int i = 0; i < 3; i++) enchantABook(player);
        return click(player, held);
    }

    private static InteractionResult click(ServerPlayer player, ItemStack held) {
        player.setItemSlot(EquipmentSlot.MAINHAND, held);
        return UseBlockCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND, new BlockHitResult(NEAR));
    }

    @Test
    void fullCauldronTeachesAnUnknownEnchantmentForTheItemAndEmpties() {
        ServerPlayer player = Game.player();
        // With Looting already known, the cauldron teaches Sharpness I. The sword keeps its own
        // Sharpness III, and the cauldron empties.
        EnchantmentKnowledge.learn(player, Game.enchantment(LOOTING), 1);
        ItemStack sword = Game.item(Items.DIAMOND_SWORD, SHARPNESS, 3);
        assertEquals(InteractionResult.SUCCESS, useCauldron(player, sword));
        assertEquals(1, EnchantmentKnowledge.learnedLevel(player, Game.enchantment(SHARPNESS)));
        assertEquals(3, Game.level(sword, SHARPNESS));
        assertEquals(0, slurry((ServerLevel) player.level(), NEAR));
        assertEquals("Learned Sharpness I", player.overlayMessage.getString());

        ItemStack plain = new ItemStack(Items.DIAMOND_SWORD);
        assertEquals(InteractionResult.SUCCESS, useCauldron(Game.player(), plain));
        // For a fresh player, the plain sword ends up with exactly one of Sharpness or Looting at
        // level I.
        assertEquals(1, Game.level(plain, SHARPNESS) + Game.level(plain, LOOTING));
    }

    @Test
    void plainWaterEmptyHandOrNothingCompatibleLeftToLearnLeavesTheCauldronToTheNormalUse() {
        ServerPlayer player = Game.player();
        // A water cauldron the mod never filled is plain water, so the click passes.
        player.level().setBlockAndUpdate(NEAR, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, 3));
        assertEquals(InteractionResult.PASS, click(player, new ItemStack(Items.DIAMOND_SWORD)));
        assertEquals(InteractionResult.PASS, useCauldron(player, ItemStack.EMPTY));
        // Protection, Blast and Projectile Protection exclude the helmet's Fire Protection.
        EnchantmentKnowledge.learn(player, Game.enchantment(FIRE_PROTECTION), 1);
        EnchantmentKnowledge.learn(player, Game.enchantment(RESPIRATION), 1);
        // The helmet's remaining options are known or excluded, so it passes even though NEAR is
        // full from the empty-hand case.
        assertEquals(InteractionResult.PASS, click(player, Game.item(Items.DIAMOND_HELMET, FIRE_PROTECTION, 1)));
        EnchantmentKnowledge.learn(player, Game.enchantment(SHARPNESS), 1);
        EnchantmentKnowledge.learn(player, Game.enchantment(LOOTING), 1);
        assertEquals(InteractionResult.PASS, useCauldron(player, new ItemStack(Items.DIAMOND_SWORD)));
        // With Sharpness and Looting both known, nothing is learned: the cauldron stays at 3 and
        // the message explains why.
        assertEquals(3, slurry((ServerLevel) player.level(), NEAR));
        assertEquals("No unknown enchantments for this item", player.overlayMessage.getString());
    }
}
