/*
 * Runs the mod's main and client entrypoints once per JVM and builds the game objects the tests
 * act on. Every test class calls start first. Each player comes with its own new level, while
 * enchantment holders all come from one registry read when the class loads. The item, level and xp
 * helpers write and read enchantments and stored XP on stacks. The config helpers share the CONFIG
 * file and an edit counter with the mod. press and tooltip drive the client tick and tooltip
 * events the way the game fires them.
 */
package com.bridatix.enchantingknowledge;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Starts the mod once, as the game does (entrypoints from fabric.mod.json, mixins applied by the
 * loader agent), and plays the game's part for the tests.
 */
final class Game {
    /**
     * start deletes this file, and config and resetConfig rewrite it between tests.
     */
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("enchantments_and_levelling.properties");
    /**
     * It is read from a throwaway player when Game first loads, so touching any member of Game
     * builds a player first. Every later enchantment lookup uses this registry, not the registry
     * of the player in question.
     */
    private static final Registry<Enchantment> ENCHANTMENTS = player().registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
    /**
     * This flag and the synchronized start keep the mod's initializers from running twice when
     * several test classes start.
     */
    private static boolean started;
    /**
     * It counts config writes, and each count becomes a distinct modification time.
     */
    private static long edits;

    private Game() {}

    static synchronized void start() throws IOException {
        if (started) return;
        started = true;
        // With no file present, the mod writes its default file during initialization; StartTest
        // reads that file.
        Files.deleteIfExists(CONFIG);
        // Main entrypoints run before client ones, as the loader runs them.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    static ServerPlayer player() {
        // Each call makes a new level from an empty tag, so players never share blocks or saved
        // data.
        return new ServerPlayer(new ServerLevel(new CompoundTag()));
    }

    static Holder<Enchantment> enchantment(ResourceKey<Enchantment> key) {
        // Throws if the key is not in the registry.
        return ENCHANTMENTS.getOrThrow(key);
    }

    /** An item with the given enchantments, as key, level, key, level... */
    @SuppressWarnings("unchecked")
    static ItemStack item(Item item, Object... enchantments) {
        ItemStack stack = new ItemStack(item);
        // The arguments are read in pairs. For example, item(DIAMOND_SWORD, SHARPNESS, 1, LOOTING,
        // 1) makes two enchant calls. An odd count throws ArrayIndexOutOfBoundsException, and
        // wrong types throw ClassCastException.
        for (int i = 0; i < enchantments.length; i += 2) {
            stack.enchant(enchantment((ResourceKey<Enchantment>) enchantments[i]), (Integer) enchantments[i + 1]);
        }
        return stack;
    }

    static int level(ItemStack stack, ResourceKey<Enchantment> key) {
        // getEnchantmentsForCrafting reads stored enchantments on enchanted books and normal
        // enchantments otherwise, so this works for both. It gives 0 when the enchantment is
        // absent.
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment(key));
    }

    static double xp(ItemStack stack, ResourceKey<Enchantment> key) {
        return EnchantmentLeveling.storedXp(stack, enchantment(key));
    }

    static DamageSource damage(Player victim, ResourceKey<DamageType> type, Player cause) {
        // The type is looked up in the victim's registry, and cause serves as both direct and
        // causing entity. It may be null for environmental damage.
        return new DamageSource(victim.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(type), cause);
    }

    /** The player kills a mob of the given health with a player attack. */
    static void kill(ServerPlayer player, float health) {
        // The mob is built with the given health and then hit for exactly that amount, so a single
        // hit kills it.
        LivingEntity mob = new LivingEntity(player.level(), health);
        mob.hurtServer((ServerLevel) player.level(), damage(player, DamageTypes.PLAYER_ATTACK, player), health);
    }

    static void config(String text) throws IOException {
        Files.writeString(CONFIG, text);
        // A distinct modification time, as an edit a moment later would have.
        Files.setLastModifiedTime(CONFIG, FileTime.fromMillis(++edits * 1000));
    }

    /** Back to the default file, written by the mod when missing. */
    static void resetConfig() throws IOException {
        Files.deleteIfExists(CONFIG);
        EnchantmentLevelingConfig.global(0);
    }

    /** Presses and releases Shift or Ctrl over client ticks. */
    static void press(boolean shift, boolean control) {
        // Keys are held for two ticks and released on the third, so the mod sees one press
        // spanning several ticks and ends with both keys up.
        for (boolean down : new boolean[] {true, true, false}) {
            Minecraft.getInstance().shiftDown = shift && down;
            Minecraft.getInstance().controlDown = control && down;
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        }
    }

    /** The tooltip lines, starting with each enchantment's name as the game lists them. */
    static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // The names are added first, as the game lists them, so the mod's callback inserts its
        // lines after and between them.
        EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet()
                .forEach(entry -> lines.add(Enchantment.getFullname(entry.getKey(), entry.getIntValue())));
        // The tooltip context and flag are passed as null.
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, null, null, lines);
        return lines.stream().map(Component::getString).toList();
    }
}
