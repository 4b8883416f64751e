// Stand-in for FML 1.5.1's coremod loading plugin (host: Minecraft Forge/FML).
package cpw.mods.fml.relauncher;

import java.util.Map;

public interface IFMLLoadingPlugin {
    String[] getLibraryRequestClass();

    String[] getASMTransformerClass();

    String getModContainerClass();

    String getSetupClass();

    void injectData(Map<String, Object> data);
}
