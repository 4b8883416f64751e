// Stand-in for the Minecraft server (host: Minecraft).
package net.minecraft.server;

import net.minecraft.server.management.ServerConfigurationManager;

public class MinecraftServer {
    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager();

    public void func_71244_g(String message) {
        System.out.println("[Server] " + message);
    }

    public ServerConfigurationManager func_71203_ab() {
        return configurationManager;
    }
}
