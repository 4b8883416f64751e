// Stand-in for FML's common handler (host: Minecraft Forge/FML).
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;
import net.minecraft.server.MinecraftServer;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();
    private MinecraftServer server;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public ModContainer findContainerFor(Object mod) {
        // Always returns a new container, unlike FML, which looks up the container registered for
        // the given mod object.
        return new ModContainer();
    }

    /** host: the server that is starting */
    public void handleServerAboutToStart(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getMinecraftServerInstance() {
        return server;
    }

    public Logger getFMLLogger() {
        return LogManager.getLogger("FML");
    }

    public EventBus bus() {
        return bus;
    }

    public Side getEffectiveSide() {
        return Thread.currentThread().getName().equals("Server thread") ? Side.SERVER : Side.CLIENT;
    }
}
