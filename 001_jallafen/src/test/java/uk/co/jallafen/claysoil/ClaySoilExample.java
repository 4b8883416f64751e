/*
 * Drives the ClaySoil mod as the game host would, but outside a running game. main builds a
 * TransformingClassLoader from the loading plugin, runs the mod's start-up methods through
 * startMod and logs two players in through login. It then harvests three block classes loaded
 * through that loader and prints what each step produced. The tests reuse startMod, login and the
 * loader, so a change here changes what ClaySoilTest and ModVersionCheckerTest exercise.
 */
package uk.co.jallafen.claysoil;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.IClassTransformer;
import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

/** The host's part for ClaySoil, as FML 1.5.1 plays it: the coremod, the mod's events, logins and a player harvesting blocks. */
public class ClaySoilExample
{
	/** Loads classes through the loading plugin's transformers; defines only the classes a transformer changed. */
	public static class TransformingClassLoader extends ClassLoader
	{
		/**
		 * Filled once by the constructor, in the order the plugin names them; loadClass applies
		 * them in this order, and each one receives the previous one's output.
		 */
		private final List<IClassTransformer> transformers = new ArrayList<IClassTransformer>();

		public TransformingClassLoader(IFMLLoadingPlugin plugin) throws Exception
		{
			super(TransformingClassLoader.class.getClassLoader());
			for (String name : plugin.getASMTransformerClass())
			{
				// Each transformer is built through its no-argument constructor, so a missing
				// class or constructor fails construction of the whole loader.
				transformers.add((IClassTransformer) Class.forName(name).getDeclaredConstructor().newInstance());
			}
		}

		@Override
		protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
		{
			// Held for the whole lookup so two threads asking for one name cannot both reach
			// defineClass, which throws when a name is defined twice.
			synchronized (getClassLoadingLock(name))
			{
				// A class this loader defined earlier must be returned as it is, because defining
				// it a second time would fail.
				Class<?> loaded = findLoadedClass(name);
				if (loaded != null)
				{
					return loaded;
				}
				// The bytes come from the parent's resources: net.minecraft.block.BlockDirt is
				// read as net/minecraft/block/BlockDirt.class. A missing resource skips the
				// transformers and leaves the name to the delegation below.
				try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class"))
				{
					if (in != null)
					{
						byte[] bytes = in.readAllBytes();
						byte[] transformed = bytes;
						for (IClassTransformer transformer : transformers)
						{
							transformed = transformer.transform(name, name, transformed);
						}
						// The test is by identity. A transformer that returns its input array
						// leaves the class to the parent, so untouched classes such as Block stay
						// the parent's and the cast to Block in main keeps working.
						if (transformed != bytes)
						{
							return defineClass(name, transformed, 0, transformed.length);
						}
					}
				}
				catch (IOException e)
				{
					throw new ClassNotFoundException(name, e);
				}
				// Reached for unchanged or unfound classes; the default delegation asks the parent
				// and throws ClassNotFoundException if no loader has the class.
				return super.loadClass(name, resolve);
			}
		}
	}

	/** Calls the mod's @Mod.PreInit and then its @Mod.Init methods, as FML does. */
	public static void startMod(Object mod, File configFile) throws Exception
	{
		// getMethods sees only public methods, inherited ones included, in no fixed order; every
		// PreInit method runs before any Init method, and each call gets a new event.
		for (Method method : mod.getClass().getMethods())
		{
			if (method.isAnnotationPresent(Mod.PreInit.class))
			{
				method.invoke(mod, new FMLPreInitializationEvent(configFile));
			}
		}
		for (Method method : mod.getClass().getMethods())
		{
			if (method.isAnnotationPresent(Mod.Init.class))
			{
				method.invoke(mod, new FMLInitializationEvent());
			}
		}
	}

	/** Logs a player in through FML and waits for the work the login started. */
	public static EntityPlayerMP login(MinecraftServer server, String name, boolean op) throws InterruptedException
	{
		EntityPlayerMP player = server.func_71203_ab().addPlayer(name, op);
		// A snapshot of the live threads taken before the login is posted, so the loop below can
		// tell which threads the login started.
		Set<Thread> running = Thread.getAllStackTraces().keySet();
		GameRegistry.onPlayerLogin(player);
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			// Daemon threads are not waited for; threads that have already ended do not appear in
			// the second set.
			if (!running.contains(thread) && !thread.isDaemon())
			{
				thread.join();
			}
		}
		return player;
	}

	public static void main(String[] args) throws Exception
	{
		ClassLoader loader = new TransformingClassLoader(new ClaySoilLoadingPlugin());
		startMod(new ClaySoil(), new File("config", "ClaySoil.cfg"));
		System.out.println("Config: ClayDropChance " + ClaySoil.clayDropChance + ", DoubleChance " + ClaySoil.doubleChance);

		MinecraftServer server = new MinecraftServer();
		FMLCommonHandler.instance().handleServerAboutToStart(server);
		EntityPlayerMP op = login(server, "Op", true);
		EntityPlayerMP player = login(server, "Player", false);
		System.out.println("Op was sent " + op.received + "; Player was sent " + player.received);

		World world = new World(new File("worlds", "claysoil"), 42L, false);
		for (String name : new String[] {"net.minecraft.block.BlockDirt", "net.minecraft.block.BlockGrass", "net.minecraft.block.BlockMycelium"})
		{
			// Loaded through the transforming loader, so the harvest runs whatever the plugin's
			// transformers produced for this class.
			Block block = (Block) loader.loadClass(name).getDeclaredConstructor().newInstance();
			for (int x = 0; x < 4; x++)
			{
				// The entity count before the harvest, so the print shows only what this harvest
				// added.
				int before = world.loadedEntityList.size();
				block.onBlockHarvested(world, x, 64, 0, 0, player);
				// substring(20) drops the 20-character prefix net.minecraft.block., so the line
				// prints e.g. BlockDirt.
				System.out.println(name.substring(20) + " harvested at " + x + ",64,0: " + world.loadedEntityList.subList(before, world.loadedEntityList.size()));
			}
		}
	}
}
