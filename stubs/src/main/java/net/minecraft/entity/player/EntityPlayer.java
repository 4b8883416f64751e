// Stand-in for Minecraft's player (host: Minecraft).
package net.minecraft.entity.player;

import net.minecraft.entity.Entity;

public class EntityPlayer extends Entity {
    public PlayerCapabilities field_71075_bZ = new PlayerCapabilities();
    public String field_71092_bJ;

    /**
     * Minecraft's constructor also takes the World.
     */
    public EntityPlayer(String username) {
        this.field_71092_bJ = username;
    }
}
