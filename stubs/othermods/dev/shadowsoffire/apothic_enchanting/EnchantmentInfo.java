package dev.shadowsoffire.apothic_enchanting;

// Stand-in for Apothic Enchanting's per-enchantment info.
public record EnchantmentInfo(int maxLevel) {
    public int getMaxLevel() {
        return maxLevel;
    }
}
