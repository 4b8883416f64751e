/*
 * Runs JallafenCore and ExampleMod through the steps a host would take: start-up, icon and config
 * GUI registration, a config change, an op's login, and a world whose charge values are set, saved
 * and read back after a reload. Login and config events go to FML's bus, while world and chunk
 * events go to Forge's EVENT_BUS, with the store's work run inside onServerThread.
 * HighPerformanceMetadataStoreTest imports onServerThread, so its behaviour is shared with those
 * tests.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.client.config.IConfigElement;
import cpw.mods.fml.client.event.ConfigChangedEvent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.gameevent.PlayerEvent;

import java.io.File;
import java.util.Set;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.chunk.Chunk;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

import uk.co.jallafen.minecraft.client.ModGuiConfigHelper;

/** The host's part for JallafenCore and a mod built on it, as FML 1.7.10 plays it. */
public class JallafenCoreExample
{
	/** Logs a player in through FML's bus and waits for the work the login started. */
	public static EntityPlayerMP login(MinecraftServer server, String name, boolean op) throws InterruptedException
	{
		EntityPlayerMP player = server.func_71203_ab().addPlayer(name, op);
		// The threads alive before the login event; afterwards each new non-daemon thread is
		// joined.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (!running.contains(thread) && !thread.isDaemon())
			{
				thread.join();
			}
		}
		return player;
	}

	/** Runs the work on a thread named as the game's server thread, which FML takes for the server side. */
	public static void onServerThread(Runnable work) throws Throwable
	{
		// The lambda cannot assign a local, so a one-slot array carries the failure out. The join
		// makes that write visible here before it is rethrown, so an assertion failing inside work
		// fails the caller.
		Throwable[] failure = new Throwable[1];
		Thread thread = new Thread(() -> {
			try
			{
				work.run();
			}
			catch (Throwable e)
			{
				failure[0] = e;
			}
		}, "Server thread");
		thread.start();
		// The caller blocks until work finishes, so work never overlaps with the calling thread.
		thread.join();
		if (failure[0] != null)
		{
			throw failure[0];
		}
	}

	static void post(Event event)
	{
		// Forge's bus, unlike the FML bus that carries logins and config changes.
		MinecraftForge.EVENT_BUS.post(event);
	}

	public static void main(String[] args) throws Throwable
	{
		System.out.println("FML constructs " + JallafenCore.class.getAnnotation(Mod.class).modid() + ": " + new JallafenCore());
		ExampleMod mod = new ExampleMod();
		mod.preInit(new FMLPreInitializationEvent(new File("config", "JallafenExample.cfg")));
		mod.init(new FMLInitializationEvent());
		System.out.println("Config: Sparkles " + mod.sparkles + ", GlowingBlocks " + mod.glowingBlocks + ", Creature id " + mod.creatureId + ", GlowLevel " + mod.glowLevel);

		IIconRegister icons = name -> {
			System.out.println("Icon registered: " + name);
			return () -> name;
		};
		mod.block.func_149651_a(icons);
		mod.item.func_94581_a(icons);
		for (IConfigElement element : ModGuiConfigHelper.getConfigElements(mod.config))
		{
			System.out.println("Config GUI: " + element.getName() + " [" + element.getLanguageKey() + "] " + element.getComment());
		}
		// Posted under mod.getName(); JallafenModTest shows that fields are reloaded only when the
		// event carries the mod's own id.
		FMLCommonHandler.instance().bus().post(new ConfigChangedEvent.OnConfigChangedEvent(mod.getName()));

		MinecraftServer server = new MinecraftServer();
		FMLCommonHandler.instance().handleServerAboutToStart(server);
		EntityPlayerMP op = login(server, "Op", true);
		System.out.println("Op was sent " + op.received);

		File worldDir = new File("worlds", "jallafencore");
		// The data folder is made before the World is built, as HighPerformanceMetadataStoreTest
		// also does before loading one.
		new File(worldDir, "data").mkdirs();
		World world = new World(worldDir, 0L, false);
		onServerThread(() -> {
			post(new WorldEvent.Load(world));
			post(new ChunkEvent.Load(new Chunk(0, 0)));
			post(new ChunkEvent.Load(new Chunk(-1, 2)));
			// Block 3,64,5 lies in chunk 0,0 and block -2,70,40 in chunk -1,2 (x and z shifted
			// right by 4: -2 gives -1 and 40 gives 2), the two chunks loaded just above.
			System.out.println("Charge before: " + mod.charge.getInt(3, 64, 5) + ", " + mod.charge.getInt(-2, 70, 40));
			mod.charge.set(3, 64, 5, 42);
			mod.charge.set(-2, 70, 40, 7);
			// The save, the unload and a fresh load of the same world and chunks all come before
			// the second read, so that read shows values that went through the save.
			post(new WorldEvent.Save(world));
			post(new WorldEvent.Unload(world));
			post(new WorldEvent.Load(world));
			post(new ChunkEvent.Load(new Chunk(0, 0)));
			post(new ChunkEvent.Load(new Chunk(-1, 2)));
			System.out.println("Charge after the world's reload: " + mod.charge.getInt(3, 64, 5) + ", " + mod.charge.getInt(-2, 70, 40));
			post(new WorldEvent.Unload(world));
		});
	}
}
