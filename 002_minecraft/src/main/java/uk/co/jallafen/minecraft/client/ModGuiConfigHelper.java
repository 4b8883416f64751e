/*
 * Builds the element list for a Forge config screen. General entries come first at top level, then
 * features and entity as nested categories, each added only when it has entries.
 */
package uk.co.jallafen.minecraft.client;

import cpw.mods.fml.client.config.IConfigElement;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.I18n;
import net.minecraftforge.common.config.ConfigCategory;
import net.minecraftforge.common.config.ConfigElement;
import net.minecraftforge.common.config.Configuration;

public class ModGuiConfigHelper
{

	public static List<IConfigElement> getConfigElements(Configuration config)
	{
		List<IConfigElement> list = new ArrayList<IConfigElement>();

		ConfigElement general = new ConfigElement(config.getCategory("general"));
		list.addAll(general.getChildElements());

		ConfigCategory features = config.getCategory("features");
		if(!features.isEmpty())
		{
			// These calls change the category inside the passed Configuration, giving it a
			// language key and a localized comment, so I18n must be available on the client.
			features.setLanguageKey("gui.jallafen.config.features");
			features.setComment(I18n.func_135052_a("gui.jallafen.config.featurescomment"));		
			list.add(new ConfigElement(features));
		}

		ConfigCategory entity = config.getCategory("entity");
		if(!entity.isEmpty())
		{
			entity.setLanguageKey("gui.jallafen.config.entity");
			entity.setComment(I18n.func_135052_a("gui.jallafen.config.entitycomment"));		
			list.add(new ConfigElement(entity));
		}

		return list;
	}
}
