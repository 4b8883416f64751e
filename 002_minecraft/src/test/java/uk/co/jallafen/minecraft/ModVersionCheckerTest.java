/*
 * Runs ExampleMod's version check against a local HTTP server that answers version 1.1, then logs
 * an op and a player in through JallafenCoreExample.login.
 */
package uk.co.jallafen.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Properties;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import versionserver.VersionServer;

class ModVersionCheckerTest
{
	@Test
	void opsGetTheTranslatedLinesInGrey(@TempDir Path dir) throws Exception
	{
		Properties versions = new Properties();
		versions.setProperty("JallafenExample", "1.1 [1.7.10]");
		HttpServer versionServer = VersionServer.start(0, versions);
		System.setProperty("http.proxyHost", "127.0.0.1");
		// JVM-wide proxy properties route the checker's HTTP request to the local server, which
		// was started on a free port by passing 0.
		System.setProperty("http.proxyPort", Integer.toString(versionServer.getAddress().getPort()));
		new File("config").mkdirs();
		ExampleMod mod = new ExampleMod();
		mod.preInit(new FMLPreInitializationEvent(dir.resolve("JallafenExample.cfg").toFile()));
		mod.init(new FMLInitializationEvent());
		MinecraftServer server = new MinecraftServer();
		FMLCommonHandler.instance().handleServerAboutToStart(server);

		EntityPlayerMP op = JallafenCoreExample.login(server, "Op", true);
		EntityPlayerMP player = JallafenCoreExample.login(server, "Player", false);
		// The server can stop here, because login already joined the threads each login started.
		versionServer.stop(0);
		// The lines use the mod's name rather than its id; ModMetadata's url starts empty, hence
		// nothing between Visit and to.
		assertEquals(Arrays.asList("\u00a77Jallafen Example has been updated to 1.1 [1.7.10]", "\u00a77Visit  to download"), op.received);
		assertTrue(player.received.isEmpty());
	}

	@Test
	void versionStringsSplit()
	{
		assertEquals("1.4", ModVersionChecker.getModVersion("1.4 [1.5.1]"));
		assertEquals("1.5.1", ModVersionChecker.getMinecraftVersion("1.4 [1.5.1]"));
	}
}
