package net.minecraft.world.item;

// Stand-in for Minecraft's Items: books and a few diamond tools and armour.
public final class Items {
    public static final Item BOOK = new Item("book", 1F);
    public static final Item ENCHANTED_BOOK = new Item("book", 1F);
    public static final Item DIAMOND_SWORD = new Item("sword", 1F);
    public static final Item DIAMOND_PICKAXE = new Item("pickaxe", 8F);
    public static final Item DIAMOND_HELMET = new Item("head", 1F);
    public static final Item DIAMOND_CHESTPLATE = new Item("chest", 1F);
    public static final Item DIAMOND_BOOTS = new Item("feet", 1F);
}
