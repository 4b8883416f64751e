/*
 * Declares the JallafenCore mod with a fixed id, name and version.
 */
package uk.co.jallafen.minecraft;

import cpw.mods.fml.common.Mod;

@Mod(modid = "JallafenCore", name = "JallafenCore", version = "2.0", useMetadata = true)
public class JallafenCore 
{
}
