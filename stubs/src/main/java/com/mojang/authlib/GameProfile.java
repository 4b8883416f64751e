// Stand-in for Mojang's GameProfile (host: Minecraft's sign-in).
package com.mojang.authlib;

public class GameProfile {
    private final String name;

    /**
     * Takes only a name; authlib's GameProfile is built from a UUID and a name.
     */
    public GameProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
