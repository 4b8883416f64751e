// Stand-in for Forge 1.7.10's config Property (host: Minecraft Forge).
package net.minecraftforge.common.config;

public class Property {
    private final String name;
    private final String value;
    public String comment;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getString() {
        return value;
    }

    public int getInt() {
        // Throws on non-numeric text, where Forge's getInt() returns -1 instead.
        return Integer.parseInt(value.trim());
    }

    public boolean getBoolean(boolean defaultValue) {
        String text = value.trim();
        return text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false") ? Boolean.parseBoolean(text) : defaultValue;
    }
}
