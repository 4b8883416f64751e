// Stand-in for FML 1.5.1's player tracker (host: Minecraft Forge/FML).
package cpw.mods.fml.common;

import net.minecraft.entity.player.EntityPlayer;

public interface IPlayerTracker {
    void onPlayerLogin(EntityPlayer player);

    void onPlayerLogout(EntityPlayer player);

    void onPlayerChangedDimension(EntityPlayer player);

    void onPlayerRespawn(EntityPlayer player);
}
