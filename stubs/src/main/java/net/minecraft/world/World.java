// Stand-in for Minecraft's World (host: Minecraft): keeps the entities spawned in it.
package net.minecraft.world;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import net.minecraft.entity.Entity;
import net.minecraft.world.storage.ISaveHandler;

public class World {
    public boolean field_72995_K;
    public Random field_73012_v;
    private final GameRules gameRules = new GameRules();
    private final ISaveHandler saveHandler;
    public final List<Entity> loadedEntityList = new ArrayList<Entity>();

    /** host: a world saved in worldDir, its random numbers from seed; remote for a client world */
    public World(final File worldDir, long seed, boolean remote) {
        this.saveHandler = () -> worldDir;
        this.field_73012_v = new Random(seed);
        this.field_72995_K = remote;
    }

    public GameRules func_82736_K() {
        return gameRules;
    }

    /**
     * Always adds and returns true; Minecraft can refuse an entity.
     */
    public boolean func_72838_d(Entity entity) {
        return loadedEntityList.add(entity);
    }

    public ISaveHandler func_72860_G() {
        return saveHandler;
    }
}
