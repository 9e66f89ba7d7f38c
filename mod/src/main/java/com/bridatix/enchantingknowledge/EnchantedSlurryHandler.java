/*
 * Fills the nearest not-yet-full cauldron around a player each time they enchant, and lets a full
 * slurry cauldron teach a random unknown enchantment when right-clicked with an item. Each
 * cauldron's fill is tracked twice: in the visible water cauldron block state and in a
 * per-dimension saved map keyed by packed block position. Filling writes the map, then the block.
 * Using a cauldron requires both to read 3, then clears the map entry and resets the block to an
 * empty cauldron. Both entry points do nothing on a non-server level.
 */
package com.bridatix.enchantingknowledge;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LayeredCauldronBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.phys.BlockHitResult;

public final class EnchantedSlurryHandler {
	/**
	 * Half-width of the search cube: 10 gives a 21x21x21 box, so 9261 positions are checked per
	 * enchant.
	 */
	private static final int RANGE = 10;

	private EnchantedSlurryHandler() {
	}

	public static void onItemEnchanted(Player player) {
		fillNearbyCauldron(player);
	}

	/**
	 * Reports the new level, e.g. "Slurry cauldron: 2/3", or that no fillable cauldron was found
	 * within RANGE.
	 */
	public static void fillNearbyCauldron(Player player) {
		if (!(player.level() instanceof ServerLevel level)) {
			return;
		}

		Optional<BlockPos> cauldron = findCauldronToFill(level, player.blockPosition());
		if (cauldron.isPresent()) {
			int slurryLevel = fill(level, cauldron.get());
			player.sendOverlayMessage(Component.literal("Slurry cauldron: " + slurryLevel + "/3").withStyle(ChatFormatting.DARK_AQUA));
			return;
		}

		player.sendOverlayMessage(Component.literal("No cauldron within " + RANGE + " blocks").withStyle(ChatFormatting.GRAY));
	}

	/**
	 * PASS leaves the click to normal handling whenever the block is not a full slurry cauldron or
	 * nothing was learned.
	 */
	public static InteractionResult onRightClickBlock(Player player, Level world, InteractionHand hand, BlockHitResult hit) {
		BlockPos pos = hit.getBlockPos();
		if (!(world instanceof ServerLevel level) || !isCauldron(level.getBlockState(pos))) {
			return InteractionResult.PASS;
		}

		SlurryData data = slurryData(level);
		// Both the block state and SlurryData must be at 3, so plain water does not qualify.
		if (visibleSlurryLevel(level.getBlockState(pos)) < 3 || data.level(pos) < 3) {
			return InteractionResult.PASS;
		}

		ItemStack stack = player.getItemInHand(hand);
		// The cauldron is consumed only on success, so a cauldron used with an item that has no
		// candidates stays full.
		if (learnRandomCompatibleEnchantment(player, stack)) {
			data.clear(pos);
			level.setBlockAndUpdate(pos, Blocks.CAULDRON.defaultBlockState());
			level.playSound(null, pos, SoundEvents.ENCHANTMENT_TABLE_USE, SoundSource.BLOCKS, 1.0F, 1.25F);
			// SUCCESS stops the normal cauldron interaction, such as bucket or bottle use, from
			// also running on this click.
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	/**
	 * Returns true only when an enchantment was picked, recorded as knowledge and applied to the
	 * stack; an empty stack or no candidates returns false.
	 */
	public static boolean learnRandomCompatibleEnchantment(Player player, ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}

		// Candidates are enchanting-table enchantments that are primary for this item and that the
		// player does not know yet. A missing tag gives an empty list. One that conflicts with an
		// enchantment already on the item is left out.
		List<Holder<Enchantment>> options = player.level().registryAccess()
			.lookupOrThrow(Registries.ENCHANTMENT)
			.get(EnchantmentTags.IN_ENCHANTING_TABLE)
			.stream()
			.flatMap(named -> named.stream())
			.filter(enchantment -> enchantment.value().isPrimaryItem(stack))
			.filter(enchantment -> EnchantmentHelper.getEnchantmentsForCrafting(stack).keySet().stream()
				.allMatch(existing -> existing.equals(enchantment) || Enchantment.areCompatible(existing, enchantment)))
			.filter(enchantment -> EnchantmentKnowledge.learnedLevel(player, enchantment) <= 0)
			.toList();

		if (options.isEmpty()) {
			player.sendOverlayMessage(Component.literal("No unknown enchantments for this item").withStyle(ChatFormatting.GRAY));
			return false;
		}

		// Uniform pick: with 4 candidates, nextInt(4) yields an index from 0 to 3.
		Holder<Enchantment> learned = options.get(player.getRandom().nextInt(options.size()));
		EnchantmentKnowledge.learn(player, learned, 1);
		// The same enchantment is recorded for the player and put on the held item at level 1.
		EnchantmentHelper.updateEnchantments(stack, mutable -> mutable.upgrade(learned, 1));
		player.sendOverlayMessage(Component.literal("Learned ").append(Enchantment.getFullname(learned, 1)).withStyle(ChatFormatting.AQUA));
		return true;
	}

	// Nearest cauldron within RANGE blocks that is not yet full.
	private static Optional<BlockPos> findCauldronToFill(ServerLevel level, BlockPos center) {
		List<BlockPos> positions = new ArrayList<>();

		// The scan covers all blocks in the cube, including the centre, and keeps empty cauldrons
		// and water cauldrons below level 3.
		BlockPos.betweenClosed(center.offset(-RANGE, -RANGE, -RANGE), center.offset(RANGE, RANGE, RANGE)).forEach(pos -> {
			BlockState state = level.getBlockState(pos);
			if (isCauldron(state) && visibleSlurryLevel(state) < 3) {
				// betweenClosed hands out one reused mutable position, so each kept position must
				// be copied.
				positions.add(pos.immutable());
			}
		});

		// Squared distance gives the same order as real distance; among equally near cauldrons,
		// the first one scanned wins.
		return positions.stream().min(Comparator.comparingDouble(pos -> pos.distSqr(center)));
	}

	private static int fill(ServerLevel level, BlockPos pos) {
		SlurryData data = slurryData(level);
		// The next level comes from the block state rather than the map, then set caps it at 3. An
		// empty cauldron becomes 1, and a plain water cauldron at level 2 becomes 3 in both places
		// after one fill.
		int slurryLevel = data.set(pos, visibleSlurryLevel(level.getBlockState(pos)) + 1);
		// The block is rewritten as a water cauldron at the same level that was stored, which
		// keeps the two in step.
		level.setBlockAndUpdate(pos, Blocks.WATER_CAULDRON.defaultBlockState().setValue(LayeredCauldronBlock.LEVEL, slurryLevel));
		level.playSound(null, pos, SoundEvents.BUCKET_FILL, SoundSource.BLOCKS, 0.6F, 1.4F);
		return slurryLevel;
	}

	private static boolean isCauldron(BlockState state) {
		return state.is(Blocks.CAULDRON) || state.is(Blocks.WATER_CAULDRON);
	}

	/**
	 * Returns 0 for an empty cauldron and for any other block.
	 */
	private static int visibleSlurryLevel(BlockState state) {
		if (state.is(Blocks.WATER_CAULDRON)) {
			return state.getValue(LayeredCauldronBlock.LEVEL);
		}
		return 0;
	}

	/**
	 * Stored per dimension under the name in TYPE, and loaded or created on first use.
	 */
	private static SlurryData slurryData(ServerLevel level) {
		return level.getDataStorage().computeIfAbsent(SlurryData.TYPE);
	}

	public static final class SlurryData extends SavedData {
		private static final String ENTRIES_KEY = "entries";
		private static final String POS_KEY = "pos";
		private static final String LEVEL_KEY = "level";

		/**
		 * The codec turns the stored compound tag into this object through load, and back through
		 * save.
		 */
		private static final SavedDataType<SlurryData> TYPE = new SavedDataType<>("enchantingknowledge_slurry_cauldrons", SlurryData::new,
				CompoundTag.CODEC.xmap(SlurryData::load, data -> data.save(new CompoundTag())));

		/**
		 * Keys are BlockPos.asLong values; a missing key reads as the map's default of 0.
		 */
		private final Long2IntOpenHashMap levels = new Long2IntOpenHashMap();

		private static SlurryData load(CompoundTag tag) {
			SlurryData data = new SlurryData();
			ListTag entries = tag.getListOrEmpty(ENTRIES_KEY);
			for (int i = 0; i < entries.size(); i++) {
				CompoundTag entry = entries.getCompoundOrEmpty(i);
				int level = entry.getIntOr(LEVEL_KEY, 0);
				// Entries with a level of 0 or below, or with no level, are dropped, and higher
				// levels are capped at 3. A missing position reads as 0L.
				if (level > 0) {
					data.levels.put(entry.getLongOr(POS_KEY, 0L), Math.min(level, 3));
				}
			}
			return data;
		}

		public CompoundTag save(CompoundTag tag) {
			ListTag entries = new ListTag();
			this.levels.long2IntEntrySet().forEach(entry -> {
				CompoundTag saved = new CompoundTag();
				saved.putLong(POS_KEY, entry.getLongKey());
				saved.putInt(LEVEL_KEY, entry.getIntValue());
				entries.add(saved);
			});
			tag.put(ENTRIES_KEY, entries);
			return tag;
		}

		/**
		 * Gives 0 for positions never filled or already cleared.
		 */
		private int level(BlockPos pos) {
			return this.levels.get(pos.asLong());
		}

		private int set(BlockPos pos, int newLevel) {
			newLevel = Math.min(newLevel, 3);
			this.levels.put(pos.asLong(), newLevel);
			// Marking dirty makes the dimension storage write the map at its next save.
			this.setDirty();
			return newLevel;
		}

		private void clear(BlockPos pos) {
			// Removing the key rather than storing 0 also drops the position from the next save.
			this.levels.remove(pos.asLong());
			this.setDirty();
		}
	}
}
