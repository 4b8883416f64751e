// Stand-in for FML's config GUI element (host: Minecraft Forge/FML): what a GUI reads of it.
package cpw.mods.fml.client.config;

/**
 * Only three getters here; FML's interface declares many more.
 */
public interface IConfigElement {
    String getName();

    String getLanguageKey();

    String getComment();
}
