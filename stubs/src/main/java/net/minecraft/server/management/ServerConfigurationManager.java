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
    public final Set<String> ops = new HashSet<String>();

    public boolean func_72353_e(String username) {
        return ops.contains(username);
    }

    public boolean func_152596_g(GameProfile profile) {
        return ops.contains(profile.getName());
    }
}
