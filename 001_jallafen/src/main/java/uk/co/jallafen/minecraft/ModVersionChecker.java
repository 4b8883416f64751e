/*
 * Asks a remote version service whether a newer release of a mod exists, and announces it to the
 * server. load reads the last check date from "<mod id>.internal.cfg" in the config folder. check,
 * called on player login, skips if it has already been called or if that date is today. Otherwise
 * it starts a thread that fetches the version and stores today's date. If the reported version
 * differs from the mod's full version, the thread sends a notice through the server and to
 * selected players.
 */
package uk.co.jallafen.minecraft;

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
import java.util.Iterator;
import java.util.Properties;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;

public class ModVersionChecker {
	private File cfgdir;
	private JallafenMod mod;
	private String modName;
	private String modFriendlyName;
	private String modVersion;
	private Date lastCheck;
	private boolean checkCalled;
	
	public ModVersionChecker(JallafenMod mod)
	{
		try
		{
			// Minecraft.func_71380_b is only usable where the Minecraft class loads; elsewhere
			// NoClassDefFoundError is caught and a plain "/config/" path is used.
			this.cfgdir = new File(Minecraft.func_71380_b(), "/config/");
		}
		catch (NoClassDefFoundError ex)
		{
			this.cfgdir = new File("/config/");
		}
		this.mod = mod;
		this.modName = mod.getName();
		this.modFriendlyName = mod.getFriendlyName();
		// Holds the full form, such as "1.4 [1.5.1]", so the remote version must use that same
		// form to count as current.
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
        	// A missing or unreadable file, an IO error or a date that doesn't parse all leave
        	// lastCheck null, which lets the next check go ahead.
        	if (file.exists() && file.canRead())
        	{
        		properties.load(new FileInputStream(file));
        	}
        	String value = properties.getProperty("LastCheckDate");
        	if (value != null)
        	{
        		// Dates use the default locale's SHORT format, so a file written under another
        		// locale may fail to parse and count as never checked.
        		this.lastCheck = DateFormat.getDateInstance(DateFormat.SHORT).parse(value);
        	}
        }
        catch (FileNotFoundException ex)
        {
        }
        catch (IOException ex)
        {
        }
        catch (ParseException ex)
        {
        }
	}
	
	private void saveConfig()
	{
        try
        {
        	Properties properties = new Properties();
        	File file = new File(this.cfgdir, modName + ".internal.cfg");
        	if (file.exists() && file.canRead())
        	{
        		// Existing keys are loaded first so that only LastCheckDate is replaced. lastCheck
        		// must be non-null here or format throws.
        		properties.load(new FileInputStream(file));
        	}
        	properties.setProperty("LastCheckDate", DateFormat.getDateInstance(DateFormat.SHORT).format(this.lastCheck));
            if (!properties.isEmpty() && (file.exists() || file.createNewFile()) && file.canWrite())
            {
            	properties.store(new FileOutputStream(file), "");
            }        	
        }
        catch (FileNotFoundException ex)
        {
        }
        catch (IOException ex)
        {
        }
	}

	public void check()
	{
		if (checkCalled)
			return;
		// The flag is set before the date test, so only the first call per instance counts; later
		// logins never retry, even when that first call was skipped.
		this.checkCalled = true;
		if (this.lastCheck != null)
		{
			Calendar today = Calendar.getInstance();
			Calendar cal = Calendar.getInstance();
			cal.setTime(this.lastCheck);
			if (cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
					cal.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&  
					cal.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH))
			{
				return;
			}
		}
		Thread t = new Thread ()
		{
			public void run ()
			{
				String latest = getLatestVersion();
				// The date is recorded even when the fetch failed and returned null, so a failed
				// check is not retried until a later day.
				lastCheck = new Date();
				saveConfig();
				if ((latest != null) && (!latest.equals(modVersion)))
				{
					String message = modFriendlyName + " has been updated to " + latest;
					String url = mod.getUrl();
					if ((url != null) && (url.length() > 0))
						message = message + "\nVisit " + mod.getUrl() + " to download";
					MinecraftServer server = FMLCommonHandler.instance().getMinecraftServerInstance();
					server.func_71244_g(message);
					// Only players for whom func_72353_e returns true on their field_71092_bJ get
					// the prefixed message.
					for (Iterator iterator = server.func_71203_ab().field_72404_b.iterator(); iterator.hasNext();)
					{
						EntityPlayerMP player = (EntityPlayerMP)iterator.next();
						if (server.func_71203_ab().func_72353_e(player.field_71092_bJ))
						{
							player.func_70006_a("\u00a77" + message);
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
			HttpURLConnection conn = (HttpURLConnection)(new URL("http://versions.example/api/version.php?q=" + this.modName)).openConnection();
			conn.setRequestProperty("User-Agent", "Mozilla/6.0 (Windows NT 6.2; WOW64; rv:16.0.1) Gecko/20121011 Firefox/16.0.1");
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			// Only Name= and Version= lines are picked out. If Version= appears more than once,
			// the last one wins; with no Version= line the result is null.
			while ((line = reader.readLine()) != null)
			{
				if (line.startsWith("Name="))
				{
					name = line.substring(5);
				}
				else if (line.startsWith("Version="))
				{
					version = line.substring(8);
				}
			}
			reader.close();
			conn.disconnect();
			return version;
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// Network and URL failures are printed and also yield null, which check treats as nothing
		// to announce.
		return null;
	}

	public static String getModVersion(String ver)
	{
		// Takes the text before the first space, so "1.4 [1.5.1]" gives "1.4". With no space,
		// indexOf returns -1 and substring throws.
		int pos = ver.indexOf(' ');
		return ver.substring(0, pos);
	}
	
	public static String getMinecraftVersion(String ver)
	{
		// Returns the text between the first '[' and the first ']', so "1.4 [1.5.1]" gives
		// "1.5.1". With no brackets at all, both indices are -1 and substring(0, -1) throws.
		int pos = ver.indexOf('[');
		int pos2 = ver.indexOf(']');
		return ver.substring(pos + 1, pos2);
	}
}
