// Stand-in for Minecraft's chunk coordinates (host: Minecraft).
package net.minecraft.world;

public class ChunkCoordIntPair {
    public final int field_77276_a;
    public final int field_77275_b;

    public ChunkCoordIntPair(int x, int z) {
        this.field_77276_a = x;
        this.field_77275_b = z;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ChunkCoordIntPair && ((ChunkCoordIntPair) obj).field_77276_a == field_77276_a && ((ChunkCoordIntPair) obj).field_77275_b == field_77275_b;
    }

    @Override
    public int hashCode() {
        // Minecraft hashes the coordinates differently.
        return 31 * field_77276_a + field_77275_b;
    }

    @Override
    public String toString() {
        return "[" + field_77276_a + ", " + field_77275_b + "]";
    }
}
