package net.minecraft.sounds;

// Stand-in for Minecraft's SoundEvents: the sounds the mod plays.
public final class SoundEvents {
    public static final SoundEvent ENCHANTMENT_TABLE_USE = new SoundEvent("block.enchantment_table.use");
    public static final SoundEvent BUCKET_FILL = new SoundEvent("item.bucket.fill");
}
