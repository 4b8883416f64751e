/*
 * Runs ClaySoil's version check against a local HTTP server that answers from the shared versions
 * properties. Players log in through ClaySoilExample.login, which waits for the threads the login
 * started. The internal config file records the last check, so it is deleted and the mod restarted
 * before each test.
 */
package uk.co.jallafen.minecraft;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;

import cpw.mods.fml.common.FMLCommonHandler;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Properties;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import uk.co.jallafen.claysoil.ClaySoil;
import uk.co.jallafen.claysoil.ClaySoilExample;

import versionserver.VersionServer;

class ModVersionCheckerTest
{
	static final Properties versions = new Properties();
	static HttpServer versionServer;
	static final File internalConfig = new File("config", "ClaySoil.internal.cfg");
	final MinecraftServer server = new MinecraftServer();

	@BeforeAll
	static void startVersionServer() throws Exception
	{
		versionServer = VersionServer.start(0, versions);
		internalConfig.getParentFile().mkdirs();
		// These JVM-wide proxy properties send plain HTTP requests to the local server, whatever
		// host is asked for, and they stay set for the rest of the run.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(versionServer.getAddress().getPort()));
	}

	@AfterAll
	static void stopVersionServer()
	{
		versionServer.stop(0);
	}

	@BeforeEach
	void startServer() throws Exception
	{
		// Deleted before the mod starts, so an earlier test's check date cannot suppress this
		// test's message.
		internalConfig.delete();
		FMLCommonHandler.instance().handleServerAboutToStart(server);
		startMod();
	}

	static void startMod() throws Exception
	{
		File config = Files.createTempFile("ClaySoil", ".cfg").toFile();
		Files.write(config.toPath(), "Enable_ModVersionChecker=true\n".getBytes());
		ClaySoilExample.startMod(new ClaySoil(), config);
	}

	@Test
	void opsAreToldOfANewVersionOnceADay() throws Exception
	{
		versions.setProperty("ClaySoil", "1.5 [1.5.1]");
		EntityPlayerMP op = ClaySoilExample.login(server, "Op", true);
		EntityPlayerMP player = ClaySoilExample.login(server, "Player", false);
		assertEquals(Collections.singletonList("\u00a77ClaySoil has been updated to 1.5 [1.5.1]"), op.received);
		assertTrue(player.received.isEmpty());
		assertTrue(new String(Files.readAllBytes(internalConfig.toPath())).contains("LastCheckDate="));

		// After the mod restarts on the same day, a new op gets nothing, because LastCheckDate is
		// already recorded.
		startMod();
		EntityPlayerMP secondOp = ClaySoilExample.login(server, "SecondOp", true);
		assertTrue(secondOp.received.isEmpty());
	}

	@Test
	void theModsOwnVersionSendsNothing() throws Exception
	{
		// This test treats 1.4 as the mod's own version, so no message is expected, yet the
		// internal config is still written.
		versions.setProperty("ClaySoil", "1.4 [1.5.1]");
		EntityPlayerMP op = ClaySoilExample.login(server, "Op", true);
		assertTrue(op.received.isEmpty());
		assertTrue(internalConfig.exists());
	}

	@Test
	void versionStringsSplit()
	{
		assertEquals("1.4", ModVersionChecker.getModVersion("1.4 [1.5.1]"));
		// The mod version is the part before the space; the Minecraft version is the part inside
		// the brackets.
		assertEquals("1.5.1", ModVersionChecker.getMinecraftVersion("1.4 [1.5.1]"));
	}
}
