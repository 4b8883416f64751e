// Stand-in for Forge 1.5.1's Configuration (host: Minecraft Forge): the 1.7.10 stand-in under its older name.
package net.minecraftforge.common;

import java.io.File;

public class Configuration extends net.minecraftforge.common.config.Configuration {
    public Configuration(File file) {
        super(file);
    }

    @Override
    public Property get(String category, String key, int defaultValue) {
        return (Property) super.get(category, key, defaultValue);
    }

    @Override
    public Property get(String category, String key, boolean defaultValue) {
        return (Property) super.get(category, key, defaultValue);
    }

    @Override
    protected Property newProperty(String name, String value) {
        return new Property(name, value);
    }
}
