// Stand-in for Minecraft's NBT compound (host: Minecraft).
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
    private final Map<String, Object> tags = new HashMap<String, Object>();

    public void func_74778_a(String key, String value) {
        tags.put(key, value);
    }

    public void func_74768_a(String key, int value) {
        tags.put(key, value);
    }

    public void func_74773_a(String key, byte[] value) {
        tags.put(key, value);
    }

    public void func_74782_a(String key, NBTBase value) {
        tags.put(key, value);
    }

    public String func_74779_i(String key) {
        // A key holding another type throws ClassCastException here, while Minecraft 1.7.10 checks
        // the tag type and returns the default.
        return tags.containsKey(key) ? (String) tags.get(key) : "";
    }

    public int func_74762_e(String key) {
        return tags.containsKey(key) ? (Integer) tags.get(key) : 0;
    }

    public byte[] func_74770_j(String key) {
        return tags.containsKey(key) ? (byte[]) tags.get(key) : new byte[0];
    }

    /** the list under key, or an empty one; this stand-in's lists hold compounds only, type 10 */
    public NBTTagList func_150295_c(String key, int type) {
        return tags.get(key) instanceof NBTTagList ? (NBTTagList) tags.get(key) : new NBTTagList();
    }
}
