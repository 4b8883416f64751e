// Stand-in for Minecraft's game rules (host: Minecraft).
package net.minecraft.world;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public final Map<String, Boolean> rules = new HashMap<String, Boolean>();

    /**
     * Minecraft starts with more rules than doTileDrops.
     */
    public GameRules() {
        rules.put("doTileDrops", true);
    }

    public boolean func_82766_b(String rule) {
        return Boolean.TRUE.equals(rules.get(rule));
    }
}
