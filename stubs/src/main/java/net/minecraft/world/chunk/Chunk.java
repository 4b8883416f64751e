// Stand-in for Minecraft's chunk (host: Minecraft).
package net.minecraft.world.chunk;

import net.minecraft.world.ChunkCoordIntPair;

public class Chunk {
    private final ChunkCoordIntPair coords;

    /**
     * Minecraft's Chunk constructor also takes the World.
     */
    public Chunk(int x, int z) {
        this.coords = new ChunkCoordIntPair(x, z);
    }

    public ChunkCoordIntPair func_76632_l() {
        return coords;
    }
}
