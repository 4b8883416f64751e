// Stand-in for Minecraft's entity (host: Minecraft).
package net.minecraft.entity;

public class Entity {
}
