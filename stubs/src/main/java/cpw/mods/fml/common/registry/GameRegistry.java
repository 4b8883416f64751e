// Stand-in for FML's game registry (host: Minecraft Forge/FML).
package cpw.mods.fml.common.registry;

import cpw.mods.fml.common.IPlayerTracker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;

public class GameRegistry {
    private static final List<IPlayerTracker> trackers = new ArrayList<IPlayerTracker>();
    public static final Map<String, Block> blocks = new HashMap<String, Block>();
    public static final Map<String, Item> items = new HashMap<String, Item>();

    public static void registerPlayerTracker(IPlayerTracker tracker) {
        trackers.add(tracker);
    }

    /** host: a player logged in; every tracker is told */
    public static void onPlayerLogin(EntityPlayer player) {
        for (IPlayerTracker tracker : trackers) {
            tracker.onPlayerLogin(player);
        }
    }

    public static Block registerBlock(Block block, Class<? extends ItemBlock> itemClass, String name) {
        // Ignores itemClass and creates no ItemBlock, while FML also builds and registers the
        // block's item from it.
        blocks.put(name, block);
        return block;
    }

    public static Item registerItem(Item item, String name, String modId) {
        items.put(name, item);
        return item;
    }
}
