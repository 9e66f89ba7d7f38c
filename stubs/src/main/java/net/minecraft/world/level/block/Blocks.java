package net.minecraft.world.level.block;

// Stand-in for Minecraft's Blocks: the blocks the mod names, stone and air.
public final class Blocks {
    public static final Block AIR = new Block(null);
    public static final Block STONE = new Block("pickaxe");
    /**
     * CAULDRON is a plain Block here, while Minecraft builds it as its own CauldronBlock type.
     */
    public static final Block CAULDRON = new Block("pickaxe");
    public static final Block WATER_CAULDRON = new LayeredCauldronBlock();
    public static final Block COAL_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_COAL_ORE = new Block("pickaxe");
    public static final Block COPPER_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_COPPER_ORE = new Block("pickaxe");
    public static final Block IRON_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_IRON_ORE = new Block("pickaxe");
    public static final Block GOLD_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_GOLD_ORE = new Block("pickaxe");
    public static final Block NETHER_GOLD_ORE = new Block("pickaxe");
    public static final Block REDSTONE_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_REDSTONE_ORE = new Block("pickaxe");
    public static final Block EMERALD_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_EMERALD_ORE = new Block("pickaxe");
    public static final Block LAPIS_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_LAPIS_ORE = new Block("pickaxe");
    public static final Block DIAMOND_ORE = new Block("pickaxe");
    public static final Block DEEPSLATE_DIAMOND_ORE = new Block("pickaxe");
}
