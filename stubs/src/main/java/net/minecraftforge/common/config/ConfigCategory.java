// Stand-in for Forge 1.7.10's ConfigCategory (host: Minecraft Forge): its properties by name.
package net.minecraftforge.common.config;

import java.util.LinkedHashMap;

public class ConfigCategory extends LinkedHashMap<String, Property> {
    final String name;
    String languageKey;
    String comment;

    public ConfigCategory(String name) {
        this.name = name;
        this.languageKey = name;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
