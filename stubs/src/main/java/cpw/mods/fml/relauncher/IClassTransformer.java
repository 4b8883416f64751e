// Stand-in for FML's class transformer (host: Minecraft Forge/FML).
package cpw.mods.fml.relauncher;

public interface IClassTransformer {
    byte[] transform(String name, String transformedName, byte[] bytes);
}
