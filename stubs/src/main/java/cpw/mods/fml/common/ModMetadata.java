// Stand-in for FML's mod metadata (host: Minecraft Forge/FML); without mcmod.info the url stays empty.
package cpw.mods.fml.common;

public class ModMetadata {
    public String url = "";
}
