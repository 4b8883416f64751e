// Stand-in for FML's side (host: Minecraft Forge/FML).
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
