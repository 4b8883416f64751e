/*
 * Shared base for the mods. preInit opens the suggested Forge config file, reads and saves
 * settings, and creates a version checker if checking is enabled. init then loads the checker's
 * record and registers this object on the FML bus, after which player logins trigger the check and
 * config-screen changes reload settings. The mod's identity comes from the subclass's @Mod
 * annotation.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.client.event.ConfigChangedEvent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.common.config.Property;

public abstract class JallafenMod 
{
	public Configuration config;

	/**
	 * Starts true and is passed as the default to the config read, so a missing key leaves
	 * checking enabled.
	 */
	private boolean checkVersion = true;
	private ModVersionChecker mvc;
	
	protected JallafenMod()
	{
	}
	
	public void preInit(FMLPreInitializationEvent event)
	{
		this.config = new Configuration(event.getSuggestedConfigurationFile());
		loadConfig();
		// Saving right after loading writes back any keys and comments the reads just created;
		// saveConfig skips the write when nothing changed.
		saveConfig();
		
		if(this.checkVersion)
		{
			this.mvc = new ModVersionChecker(this);
		}
    } 

	public void init(FMLInitializationEvent event)
	{
		// mvc exists only if preInit found checking enabled, so init must run after preInit.
		if(this.checkVersion)
		{
			this.mvc.load();
			// Only this call registers the @SubscribeEvent methods in this class, so with checking
			// off neither login nor config-change events reach it.
			FMLCommonHandler.instance().bus().register(this);
		}
	}

	public String getName()
	{
		// Reads the annotation of the runtime subclass; a subclass without @Mod makes
		// getAnnotation return null, and this line then throws.
		return this.getClass().getAnnotation(Mod.class).modid();
	}

	public String getFriendlyName()
	{
		return this.getClass().getAnnotation(Mod.class).name();
	}

	public String getUrl()
	{
		return FMLCommonHandler.instance().findContainerFor(this).getMetadata().url;
	}
	
	public String getModVersion()
	{
		return this.getClass().getAnnotation(Mod.class).version();
	}

	public String getMinecraftVersion()
	{
		return "1.7.10";
	}

	public String getFullVersion()
	{
		// Example: version 2.0 gives "2.0 [1.7.10]", the form ModVersionChecker compares and
		// splits.
		return getModVersion() + " [" + getMinecraftVersion() + "]";
	}
	
	@SubscribeEvent
	public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent e)
	{
		// only perform check when a player logs in
		if(this.checkVersion)
		{
			this.mvc.check();
		}
	}
	
	protected int config_getEntityId(String name, int defaultId)
	{
		Property property = this.config.get("entity", name, defaultId);
		return property.getInt();
	}

	protected boolean config_getEnabled(String name, String comment, boolean defaultValue)
	{
		Property property = this.config.get("general", "Enable_" + name, defaultValue);
		property.comment = comment;
		return property.getBoolean(defaultValue);
	}

	protected boolean config_getFeatureEnabled(String name, String comment, boolean defaultValue)
	{
		Property property = this.config.get("features", "Enable_" + name, defaultValue);
		property.comment = comment;
		return property.getBoolean(defaultValue);
	}

	protected int config_getRangeValue(String name, String comment, int defaultValue, int min, int max)
	{
		return config_getRangeValue("general", name, comment, defaultValue, min, max);
	}
	
	protected int config_getRangeValue(String category, String name, String comment, int defaultValue, int min, int max)
	{
		Property property = this.config.get(category, name, defaultValue);
		property.comment = comment + " (valid range: " + min + "-" + max +")";
		
		// Example: with min 1 and max 10, a stored 42 returns 10 and -3 returns 1; the file keeps
		// the out-of-range value.
		int value = property.getInt();
		if(value < min) value = min;
		if(value > max) value = max;
		
		return value;
	}
    
	@SubscribeEvent
	public void onConfigChangedEvent(ConfigChangedEvent.OnConfigChangedEvent e)
	{
		// The event names whichever mod's config changed, so only a matching id reloads and saves.
		if(e.modID.equals(this.getName()))
		{
			loadConfig();
			saveConfig();
        }
    }
  
	protected void saveConfig()
	{
        if(this.config.hasChanged())
        {
        	this.config.save();
        }
	}

	protected void loadConfig()
	{
		// The current value is the default, so the key is Enable_ModVersionChecker in general, and
		// a reload keeps the last value if the key is absent.
		this.checkVersion = config_getEnabled(
				"ModVersionChecker",
				"true to enable automatic checking for new mod versions",
				this.checkVersion);
	}
	
	protected void registerBlock(Block block, String name)
	{
		block.func_149663_c(name);
		// The block gets a plain ItemBlock as its item form, registered under the same name just
		// set on it.
		GameRegistry.registerBlock(block, ItemBlock.class, name);
	}
	
	protected void registerItem(Item item, String name)
	{
		item.func_77655_b(name);
		GameRegistry.registerItem(item, name, this.getName());
	}

}
