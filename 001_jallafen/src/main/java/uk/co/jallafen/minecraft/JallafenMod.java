/*
 * Base class for these mods: it reads names and version from the subclass's @Mod annotation and
 * can run a ModVersionChecker. enableVersionCheck must come before load. It creates the checker;
 * load then reads the checker's saved state and registers the mod as a player tracker. After that,
 * each player login asks the checker to check.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.IPlayerTracker;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.entity.player.EntityPlayer;

public abstract class JallafenMod implements IPlayerTracker
{
	private boolean checkVersion;
	private ModVersionChecker mvc;
	
	protected JallafenMod()
	{
	}
	
	protected void enableVersionCheck(Boolean checkVersion)
	{
        this.checkVersion = checkVersion;
        if (checkVersion == true)
        {
            mvc = new ModVersionChecker(this);
        }		
	}
	
	public void load(FMLInitializationEvent evt)
	{
		if (this.checkVersion == true)
		{
    		mvc.load();
    		GameRegistry.registerPlayerTracker(this);
		}
	}
	
	public String getName()
	{
		// Subclasses must carry @Mod; otherwise getAnnotation returns null and this throws
		// NullPointerException.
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
		return "1.5.1";
	}	

	public String getFullVersion()
	{
		// For ClaySoil this gives "1.4 [1.5.1]", the form that ModVersionChecker's static parsers
		// split apart.
		return this.getModVersion() + " [" + this.getMinecraftVersion() + "]";
	}

	public void onPlayerLogin(EntityPlayer player) 
	{
		if (checkVersion)
		{
			mvc.check();
		}
	}
	
	public void onPlayerLogout(EntityPlayer player) 
	{
	}
	
	public void onPlayerChangedDimension(EntityPlayer player) 
	{
	}
	
	public void onPlayerRespawn(EntityPlayer player) 
	{
	}	
}
