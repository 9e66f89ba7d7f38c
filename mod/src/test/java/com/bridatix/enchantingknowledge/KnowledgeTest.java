/*
 * Checks learning enchantments from enchanted books and the limits that knowledge puts on the
 * enchanting table. Books are used through Fabric's UseItemCallback, as the game would fire it.
 * Knowledge is read back through EnchantmentKnowledge. Each test builds its own player, so learned
 * levels never carry over between tests. Table tests click EnchantmentMenu buttons with no block
 * position.
 */
package com.bridatix.enchantingknowledge;

import static net.minecraft.world.item.enchantment.Enchantments.LOOTING;
import static net.minecraft.world.item.enchantment.Enchantments.SHARPNESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class KnowledgeTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start();
    }

    /**
     * The book goes into the main hand first because the event names only the hand, not the stack.
     */
    private static InteractionResult use(Player player, ItemStack book) {
        player.setItemSlot(EquipmentSlot.MAINHAND, book);
        return UseItemCallback.EVENT.invoker().interact(player, player.level(), InteractionHand.MAIN_HAND);
    }

    private static int known(Player player, ResourceKey<Enchantment> key) {
        // Returns 0 for an enchantment the player never learned, as the client case shows.
        return EnchantmentKnowledge.learnedLevel(player, Game.enchantment(key));
    }

    @Test
    void bookTeachesEachNewLevelAndIsUsedUp() {
        ServerPlayer player = Game.player();
        ItemStack book = Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 2, LOOTING, 1);
        assertEquals(InteractionResult.SUCCESS, use(player, book));
        // The book raises each entry to its own level: Sharpness to 2 and Looting to 1.
        assertEquals(2, known(player, SHARPNESS));
        assertEquals(1, known(player, LOOTING));
        // A survival player uses up the book.
        assertEquals(0, book.getCount());
        assertEquals("Learned 2 new enchantment levels", player.overlayMessage.getString());
    }

    @Test
    void bookOfKnownLevelsIsKeptAndLearningOnlyRaises() {
        ServerPlayer player = Game.player();
        use(player, Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 3));
        ItemStack lower = Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 2);
        // A book that teaches nothing still succeeds but is kept, and the known level stays 3
        // rather than dropping to 2.
        assertEquals(InteractionResult.SUCCESS, use(player, lower));
        assertEquals(1, lower.getCount());
        assertEquals(3, known(player, SHARPNESS));
        assertEquals("You already know every enchantment in this book", player.overlayMessage.getString());
    }

    @Test
    void creativeKeepsTheBookAndTheClientSidePasses() {
        ServerPlayer creative = Game.player();
        // instabuild is the creative flag: the player still learns, but the book is not consumed.
        creative.getAbilities().instabuild = true;
        ItemStack book = Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 1);
        use(creative, book);
        assertEquals(1, known(creative, SHARPNESS));
        assertEquals(1, book.getCount());

        // A level built with true is the client side, where the handler passes and nothing is
        // learned.
        Player client = new Player(new Level(true));
        assertEquals(InteractionResult.PASS, use(client, book));
        assertEquals(0, known(client, SHARPNESS));
    }

    @Test
    void knowledgeIsSavedAndLoadedWithThePlayer() {
        ServerPlayer player = Game.player();
        use(player, Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 2));
        CompoundTag saved = new CompoundTag();
        // The knowledge round-trips through a CompoundTag under the "enchantingknowledge" key into
        // a fresh player.
        player.saveWithoutId(new ValueOutput(saved));
        ServerPlayer loaded = Game.player();
        loaded.load(new ValueInput(saved));
        assertTrue(saved.getCompound("enchantingknowledge").isPresent());
        assertEquals(2, known(loaded, SHARPNESS));
    }

    @Test
    void tableOffersOnlyEnchantmentsLearnedAtThatLevel() {
        ServerPlayer player = Game.player();
        use(player, Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 1));
        // NULL access means the menu has no block position in the world.
        EnchantmentMenu table = new EnchantmentMenu(1, player.getInventory(), ContainerLevelAccess.NULL);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        table.setItem(0, 0, sword);
        assertFalse(table.clickMenuButton(player, 1));
        assertTrue(table.clickMenuButton(player, 0));
        assertEquals(1, Game.level(sword, SHARPNESS));
        assertEquals(1, EnchantmentHelper.getEnchantmentsForCrafting(sword).entrySet().size());
    }

    @Test
    void booksAreNotFilteredAndSeveralKnownOffersCollapseToOneSeededPick() {
        ServerPlayer player = Game.player();
        EnchantmentMenu table = new EnchantmentMenu(1, player.getInventory(), ContainerLevelAccess.NULL);
        table.setItem(0, 0, new ItemStack(Items.BOOK));
        // With nothing learned, a book still enchants at the third button, which shows that books
        // skip the knowledge filter.
        assertTrue(table.clickMenuButton(player, 2));
        assertEquals(3, Game.level(table.getItems().get(0), SHARPNESS));

        use(player, Game.item(Items.ENCHANTED_BOOK, SHARPNESS, 1, LOOTING, 1));
        ItemStack first = new ItemStack(Items.DIAMOND_SWORD), second = new ItemStack(Items.DIAMOND_SWORD);
        table.setItem(0, 0, first);
        // Once Sharpness and Looting are both known, each sword gets exactly one enchantment. The
        // two swords get the same result from the same player and table, so the pick repeats
        // rather than being drawn anew.
        table.clickMenuButton(player, 0);
        table.setItem(0, 0, second);
        table.clickMenuButton(player, 0);
        assertEquals(1, EnchantmentHelper.getEnchantmentsForCrafting(first).entrySet().size());
        assertEquals(EnchantmentHelper.getEnchantmentsForCrafting(first).entrySet(), EnchantmentHelper.getEnchantmentsForCrafting(second).entrySet());
    }
}
