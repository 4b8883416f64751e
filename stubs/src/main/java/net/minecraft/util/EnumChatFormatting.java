// Stand-in for Minecraft's chat formatting codes (host: Minecraft).
package net.minecraft.util;

public enum EnumChatFormatting {
    GRAY("\u00a77");

    private final String code;

    EnumChatFormatting(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return code;
    }
}
