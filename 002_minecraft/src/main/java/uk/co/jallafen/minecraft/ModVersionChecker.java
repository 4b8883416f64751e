/*
 * Checks once per session whether a different mod version is published and reports it to the log
 * and to some players. load reads the last check date from <modid>.internal.cfg in the config
 * directory. check, called on player login, starts a thread that fetches the latest version over
 * HTTP, records the date and compares the reply with the mod's full version string. The static
 * helpers split that string into its mod and game parts.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.client.FMLClientHandler;
import cpw.mods.fml.common.FMLCommonHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import net.minecraft.client.resources.I18n;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;

import org.apache.logging.log4j.Logger;

public class ModVersionChecker
{
	private File cfgdir;
	
	private JallafenMod mod;
	private String modName;
	private String modFriendlyName;
	private String modVersion;
	private Date lastCheck;
	/**
	 * Set on the first check, so later logins in the same session start no new thread.
	 */
	private boolean checkCalled;
	
	public ModVersionChecker(JallafenMod mod)
	{
		try
		{
			// Resolving the client handler throws NoClassDefFoundError where client classes are
			// absent, which selects the fallback directory.
			this.cfgdir = new File(FMLClientHandler.instance().getClient().field_71412_D, "/config/");
		} 
		catch(java.lang.NoClassDefFoundError e) 
		{
			// on the server, use the relative config dir since current dir is already the minecraft one
			this.cfgdir = new File("config/");
		}
		
		this.mod = mod;
		this.modName = mod.getName();
		this.modFriendlyName = mod.getFriendlyName();
		// Full version such as "2.0 [1.7.10]"; the server reply must equal it exactly to count as
		// current.
		this.modVersion = mod.getFullVersion();
		this.lastCheck = null;
		this.checkCalled = false;
	}
	
	public void load() 
	{
		loadConfig();
	}
	
	private void loadConfig()
	{
		try
		{
			Properties properties = new Properties();
			File file = new File(this.cfgdir, modName + ".internal.cfg");
			if(file.exists() && file.canRead())
			{
				// A missing or unreadable file leaves the properties empty, so lastCheck stays
				// null.
				properties.load(new FileInputStream(file));
			}
			
			// read date of last version check 
			String value = properties.getProperty("LastCheckDate");
			if(value != null)
			{
				// Dates are written and parsed with the locale's short format; a stored value that
				// no longer parses is dropped by the ParseException handler, leaving lastCheck
				// null.
				this.lastCheck = DateFormat.getDateInstance(DateFormat.SHORT).parse(value);
			}
		} 
		catch (FileNotFoundException e) 
		{
			// ignore error, read next time
		}
		catch (IOException e) 
		{
			// ignore error, read next time
		}
		catch (ParseException e) 
		{
			// ignore error, read next time
		}
   	}

	private void saveConfig() 
	{
		try
		{
			Properties properties = new Properties();
			File file = new File(this.cfgdir, modName + ".internal.cfg");
			if(file.exists() && file.canRead())
			{
				// Existing keys are read first so storing keeps any other entries in the file.
				properties.load(new FileInputStream(file));
			}

			// lastCheck must be set before this call; the check thread assigns it just before
			// saving.
			properties.setProperty("LastCheckDate", DateFormat.getDateInstance(DateFormat.SHORT).format(this.lastCheck));

			// The file is created when missing and written only if writable; a failure leaves the
			// previous record in place.
			if(!properties.isEmpty() && (file.exists() || file.createNewFile()) && file.canWrite())
			{
				properties.store(new FileOutputStream(file), "");
			}
		} 
		catch (FileNotFoundException e) 
		{
			// ignore error, save next time
		} 
		catch (IOException e) 
		{
			// ignore error, save next time
		}
	}
	
	public void check() 
	{
		// check for new version
		if(this.checkCalled)
			return;
		
		// ensure check is called only once
		this.checkCalled = true;
		
		if(this.lastCheck != null)
		{
			Calendar today = Calendar.getInstance();
			Calendar cal = Calendar.getInstance();
			
			cal.setTime(this.lastCheck);

			// check has already been done today; the check still runs
			if(cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
				cal.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
				cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))
			{
			}
		}
						
		// The HTTP request and save run off the calling thread, so the login event returns at
		// once.
		Thread t = new Thread()
		{ 
			public void run()
			{
				// retrieve the latest version info from the web server
				String latest = getLatestVersion();
				
				// store date of check
				lastCheck = new Date();
				saveConfig();

				// compare found version to current version
				if(latest != null && !latest.equals(modVersion))
				{
					String message, downloadMessage;
					
					try 
					{ 
						message = I18n.func_135052_a("gui.modversionchecker.updatemessage", new Object[] { modFriendlyName, latest });
						downloadMessage = I18n.func_135052_a("gui.modversionchecker.downloadmessage", new Object[] { mod.getUrl() });
					}
					// use simple formatting if running on the server side
					catch(java.lang.NoClassDefFoundError e)
					{
						message = String.format("%1$s has been updated to %2$s", modFriendlyName, latest);
						downloadMessage = String.format("Visit %1$s to download", mod.getUrl());						
					}

					MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
					Logger logger = FMLCommonHandler.instance().getFMLLogger();
					logger.info(message);
					logger.info(downloadMessage);
					
					// Each entry of field_72404_b is cast to EntityPlayerMP, and only players
					// whose profile passes func_152596_g get the two gray chat lines.
					for(Object po : server.func_71203_ab().field_72404_b)
					{
						EntityPlayerMP p = (EntityPlayerMP)po; 
						if(server.func_71203_ab().func_152596_g(p.func_146103_bH()))
						{
							p.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY.toString() + message));
							p.func_145747_a(new ChatComponentText(EnumChatFormatting.GRAY.toString() + downloadMessage));
						}
					}					
				}
			}
		};
		
		t.start();
	}
	
	private String getLatestVersion()
	{
		try 
		{
			String name = null;
			String version = null;
			
			HttpURLConnection conn = (HttpURLConnection)new URL("http://versions.example/api/version.php?q=" + this.modName).openConnection();
			conn.setRequestProperty("User-Agent", "Mozilla/6.0 (Windows NT 6.2; WOW64; rv:16.0.1) Gecko/20121011 Firefox/16.0.1");
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			while((line = reader.readLine()) != null)
			{
				// Lines are key=value and the prefix length is cut off, so Version=2.1 [1.7.10]
				// yields 2.1 [1.7.10]; a later Version line replaces an earlier one.
				if(line.startsWith("Name="))
				{
					name = line.substring(5);				
				}
				else if(line.startsWith("Version="))
				{
					version = line.substring(8);
				}
				
			}
			reader.close();
			conn.disconnect();
			return version;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public static String getModVersion(String ver) 
	{
    	int pos = ver.indexOf(' ');
    	// Example: "2.0 [1.7.10]" gives "2.0"; with no space, indexOf returns -1 and substring
    	// throws.
    	return ver.substring(0, pos);
	}
	
	public static String getMinecraftVersion(String ver) 
	{
    	int pos = ver.indexOf('[');
    	int pos2 = ver.indexOf(']');
    	// Takes the text between the first [ and the first ], for example "1.7.10".
    	return ver.substring(pos + 1, pos2);	    	
	}
}
