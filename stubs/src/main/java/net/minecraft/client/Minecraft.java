// Stand-in for the Minecraft client (host: Minecraft): its folder is the working folder.
package net.minecraft.client;

import java.io.File;

public class Minecraft {
    public final File field_71412_D = func_71380_b();

    public static File func_71380_b() {
        return new File(System.getProperty("user.dir"));
    }
}
