// Stand-in for FML's mod container (host: Minecraft Forge/FML).
package cpw.mods.fml.common;

/**
 * A class here; in FML, ModContainer is an interface.
 */
public class ModContainer {
    private final ModMetadata metadata = new ModMetadata();

    public ModMetadata getMetadata() {
        return metadata;
    }
}
