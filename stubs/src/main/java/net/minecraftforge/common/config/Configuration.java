// Stand-in for Forge 1.7.10's Configuration (host: Minecraft Forge): a plain text file of [category] and key=value lines.
package net.minecraftforge.common.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Configuration {
    public static final String CATEGORY_GENERAL = "general";
    private final File file;
    private final Map<String, ConfigCategory> categories = new LinkedHashMap<String, ConfigCategory>();
    private boolean changed;

    public Configuration(File file) {
        this.file = file;
        load();
    }

    public void load() {
        categories.clear();
        if (!file.exists()) {
            return;
        }
        // Parses [name] headers and bare key=value lines, not Forge's format of name { ... }
        // blocks holding type-prefixed entries such as I:key=value.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            ConfigCategory category = getCategory(CATEGORY_GENERAL);
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                int eq = line.indexOf('=');
                if (line.startsWith("[") && line.endsWith("]")) {
                    category = getCategory(line.substring(1, line.length() - 1));
                } else if (!line.startsWith("#") && eq > 0) {
                    String key = line.substring(0, eq);
                    category.put(key, newProperty(key, line.substring(eq + 1)));
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        changed = false;
    }

    public void save() {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))) {
            for (ConfigCategory category : categories.values()) {
                // Writes the same bracketed layout, without Forge's type letters before each key.
                out.println("[" + category.name + "]");
                for (Property property : category.values()) {
                    if (property.comment != null) {
                        out.println("# " + property.comment);
                    }
                    out.println(property.getName() + "=" + property.getString());
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        changed = false;
    }

    public boolean hasChanged() {
        return changed;
    }

    public ConfigCategory getCategory(String name) {
        ConfigCategory category = categories.get(name);
        if (category == null) {
            category = new ConfigCategory(name);
            categories.put(name, category);
        }
        return category;
    }

    public Property get(String category, String key, int defaultValue) {
        // Keeps any text already in the file, so a non-number later makes getInt throw, whereas
        // Forge resets an invalid int value to the default.
        return get(category, key, Integer.toString(defaultValue));
    }

    public Property get(String category, String key, boolean defaultValue) {
        return get(category, key, Boolean.toString(defaultValue));
    }

    private Property get(String categoryName, String key, String defaultValue) {
        ConfigCategory category = getCategory(categoryName);
        Property property = category.get(key);
        if (property == null) {
            property = newProperty(key, defaultValue);
            category.put(key, property);
            changed = true;
        }
        return property;
    }

    protected Property newProperty(String name, String value) {
        return new Property(name, value);
    }
}
