// Stand-in for Minecraft's player list (host: Minecraft): the players and the ops by name.
package net.minecraft.server.management;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.entity.player.EntityPlayerMP;

public class ServerConfigurationManager {
    public final List<EntityPlayerMP> field_72404_b = new ArrayList<EntityPlayerMP>();
    private final Set<String> ops = new HashSet<String>();

    /** host: a player joins, an op or not */
    public EntityPlayerMP addPlayer(String username, boolean op) {
        EntityPlayerMP player = new EntityPlayerMP(username);
        field_72404_b.add(player);
        if (op) {
            ops.add(username);
        }
        return player;
    }

    public boolean func_72353_e(String username) {
        return ops.contains(username);
    }

    public boolean func_152596_g(GameProfile profile) {
        return ops.contains(profile.getName());
    }
}
