// Stand-in for Minecraft's dropped item (host: Minecraft).
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityItem extends Entity {
    public final double x, y, z;
    public final ItemStack stack;
    public int field_70293_c;

    public EntityItem(World world, double x, double y, double z, ItemStack stack) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.stack = stack;
    }

    @Override
    public String toString() {
        // Minecraft's Entity.toString prints class, name, id, world and coordinates instead.
        return String.format("%s at (%.2f, %.2f, %.2f), pickup delay %d", stack.item.func_77658_a(), x, y, z, field_70293_c);
    }
}
