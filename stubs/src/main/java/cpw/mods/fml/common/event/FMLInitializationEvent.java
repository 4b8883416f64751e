// Stand-in for FML's initialization event (host: Minecraft Forge/FML).
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
