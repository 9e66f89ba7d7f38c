package example;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

// Plays the game's part in a short scene: starts the mod as the loader does, then a player learns
// from a book, enchants a sword at the table beside a cauldron and kills a mob with it.
public final class Start {
    public static void main(String[] args) {
        // Fabric Loader runs these itself at launch, but here they are run by hand, with every
        // main entrypoint before any client one.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        ServerLevel level = new ServerLevel(new CompoundTag());
        ServerPlayer player = new ServerPlayer(level);
        Registry<Enchantment> enchantments = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);

        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.enchant(enchantments.getOrThrow(Enchantments.SHARPNESS), 1);
        player.setItemSlot(EquipmentSlot.MAINHAND, book);
        UseItemCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND);
        System.out.println("Used a Sharpness I book: \"" + player.overlayMessage.getString() + "\", books left: " + book.getCount());

        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        EnchantmentMenu table = new EnchantmentMenu(1, player.getInventory(), ContainerLevelAccess.NULL);
        table.setItem(0, 0, sword);
        level.setBlockAndUpdate(new BlockPos(3, 0, 0), Blocks.CAULDRON.defaultBlockState());
        for (int slot = 2; slot >= 0; slot--) {
            System.out.println("Table slot " + slot + " (cost " + table.costs[slot] + ") enchants the sword: " + table.clickMenuButton(player, slot));
        }
        System.out.println("Sword: " + describe(sword).stream().map(Component::getString).toList() + ", \"" + player.overlayMessage.getString() + "\"");

        player.setItemSlot(EquipmentSlot.MAINHAND, sword);
        LivingEntity zombie = new LivingEntity(level, 20F);
        zombie.hurtServer(level, new DamageSource(level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE).getOrThrow(DamageTypes.PLAYER_ATTACK), player), 20F);
        // The real client reads Shift from the window's key state, but this stub keeps it in a
        // plain field that is set here.
        Minecraft.getInstance().shiftDown = true;
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(Minecraft.getInstance());
        List<Component> tooltip = new ArrayList<>(describe(sword));
        // The game always passes a tooltip context and flag, but here every listener gets null for
        // both.
        ItemTooltipCallback.EVENT.invoker().getTooltip(sword, null, null, tooltip);
        System.out.println("After killing a 20-health mob, the sword's tooltip (Shift pressed):");
        tooltip.forEach(line -> System.out.println("  " + line.getString()));
    }

    private static List<Component> describe(ItemStack stack) {
        List<Component> names = new ArrayList<>();
        EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet().forEach(entry -> names.add(Enchantment.getFullname(entry.getKey(), entry.getIntValue())));
        return names;
    }
}
