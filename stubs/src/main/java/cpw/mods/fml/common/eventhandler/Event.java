// Stand-in for FML's event base class (host: Minecraft Forge/FML).
package cpw.mods.fml.common.eventhandler;

/**
 * Unlike FML's Event, this one cannot be canceled or carry a result.
 */
public class Event {
}
