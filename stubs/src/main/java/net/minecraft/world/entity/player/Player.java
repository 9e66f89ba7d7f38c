package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

// Stand-in for Minecraft's Player: inventory, abilities, experience and the overlay message shown last.
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public Component overlayMessage;
    public int totalExperience;

    public Player(Level level) {
        super(level, 20F);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * The message is only kept in the field for reading back; nothing is sent to a client.
     */
    public void sendOverlayMessage(Component message) {
        overlayMessage = message;
    }

    public void giveExperiencePoints(int amount) {
        // Only the total grows; Minecraft's also raises the experience level and progress bar.
        totalExperience += amount;
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
    }
}
