// Stand-in for FML's client handler (host: Minecraft Forge/FML).
package cpw.mods.fml.client;

import net.minecraft.client.Minecraft;

public class FMLClientHandler {
    private static final FMLClientHandler INSTANCE = new FMLClientHandler();
    /**
     * This stub builds its own Minecraft at class load, whereas FML's handler returns the game's
     * running client.
     */
    private final Minecraft client = new Minecraft();

    public static FMLClientHandler instance() {
        return INSTANCE;
    }

    public Minecraft getClient() {
        return client;
    }
}
