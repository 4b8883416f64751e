/*
 * FML loading plugin whose only addition is ClaySoilTransformer as an ASM class transformer; its
 * other hooks return null or ignore the data they get.
 */
package uk.co.jallafen.claysoil;

import cpw.mods.fml.relauncher.IFMLLoadingPlugin;

import java.util.Map;

public class ClaySoilLoadingPlugin implements IFMLLoadingPlugin
{
	public String[] getLibraryRequestClass()
	{
		return null;
	}

	public String[] getASMTransformerClass()
	{
		return new String[] {ClaySoilTransformer.class.getName()};
	}

	public String getModContainerClass()
	{
		return null;
	}

	public String getSetupClass()
	{
		return null;
	}

	public void injectData(Map<String, Object> data)
	{
	}
}
