// Stand-in for Forge 1.7.10's ConfigElement (host: Minecraft Forge): a category or a property as the config GUI shows it.
package net.minecraftforge.common.config;

import cpw.mods.fml.client.config.IConfigElement;
import java.util.ArrayList;
import java.util.List;

public class ConfigElement implements IConfigElement {
    private final String name;
    private final String languageKey;
    private final String comment;
    private final List<IConfigElement> children = new ArrayList<IConfigElement>();

    public ConfigElement(ConfigCategory category) {
        this.name = category.name;
        this.languageKey = category.languageKey;
        this.comment = category.comment;
        // Only properties become children, while Forge also lists the category's child categories.
        for (Property property : category.values()) {
            children.add(new ConfigElement(property));
        }
    }

    public ConfigElement(Property property) {
        this.name = property.getName();
        // Forge uses the property's own language key here.
        this.languageKey = property.getName();
        this.comment = property.comment;
    }

    public List<IConfigElement> getChildElements() {
        return children;
    }

    public String getName() {
        return name;
    }

    public String getLanguageKey() {
        return languageKey;
    }

    public String getComment() {
        return comment;
    }
}
