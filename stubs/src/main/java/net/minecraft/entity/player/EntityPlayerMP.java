// Stand-in for Minecraft's server-side player (host: Minecraft): keeps what it was sent.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.util.IChatComponent;

public class EntityPlayerMP extends EntityPlayer {
    public final List<String> received = new CopyOnWriteArrayList<String>();

    public EntityPlayerMP(String username) {
        super(username);
    }

    /**
     * Records messages in received rather than sending a chat packet.
     */
    public void func_70006_a(String message) {
        received.add(message);
    }

    public void func_145747_a(IChatComponent message) {
        received.add(message.toString());
    }

    public GameProfile func_146103_bH() {
        return new GameProfile(field_71092_bJ);
    }
}
