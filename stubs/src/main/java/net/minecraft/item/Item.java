// Stand-in for Minecraft's Item (host: Minecraft).
package net.minecraft.item;

import net.minecraft.util.Icon;

public class Item {
    public static Item field_77757_aI = new Item(81).func_77655_b("clay");
    protected Icon field_77791_bV;
    private String name;

    /**
     * Ignores the id, which Minecraft registers the item under.
     */
    public Item(int id) {
    }

    public Item() {
    }

    public String func_77658_a() {
        return "item." + name;
    }

    public Item func_77655_b(String name) {
        this.name = name;
        return this;
    }
}
