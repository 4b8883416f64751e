/*
 * Spawns extra clay when certain blocks are harvested, with the odds set by config. preInit reads,
 * clamps and saves three settings into static fields. dropClay is reached from the method that
 * ClaySoilTransformer adds to the dirt, grass and mycelium classes, and it uses those fields to
 * spawn one or two clay items at the harvested block. Until preInit has run, the defaults 15 and
 * 30 apply.
 */
package uk.co.jallafen.claysoil;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.Configuration;
import net.minecraftforge.common.Property;

import uk.co.jallafen.minecraft.JallafenMod;

@Mod(modid = "ClaySoil", name = "ClaySoil", version = "1.4", useMetadata = true)
public class ClaySoil extends JallafenMod
{
    public static boolean enableModVersionChecker = true;
    /**
     * Percent chance, 0 to 100 after preInit clamps it, that a harvest drops clay.
     */
    public static int clayDropChance = 15;
	/**
	 * Percent chance of a second piece, tried only after a clay drop succeeds; with 15 and 30, a
	 * harvest gives two pieces 0.15 × 0.30 = 4.5% of the time.
	 */
	public static int doubleChance = 30;

    public ClaySoil() throws Exception
    {
    }

    @Mod.PreInit
    public void preInit(FMLPreInitializationEvent event) 
    {
    	Configuration config = new Configuration(event.getSuggestedConfigurationFile());
    	config.load();
        Property prop = config.get(Configuration.CATEGORY_GENERAL, "Enable_ModVersionChecker", enableModVersionChecker);
        prop.comment = "true to enable automatic checking for new mod versions";
        enableModVersionChecker = prop.getBoolean(enableModVersionChecker);
        // Must run here, before load, because load only starts the version checker if this call
        // switched it on.
        enableVersionCheck(enableModVersionChecker);
        prop = config.get(Configuration.CATEGORY_GENERAL, "ClayDropChance", clayDropChance);
        prop.comment = "The percentage chance of dropping Clay (valid range: 0-100)";
        // Out-of-range values are clamped rather than rejected, so 150 becomes 100 and -5 becomes
        // 0. The property itself is not changed, so the file keeps the value as written.
        clayDropChance = prop.getInt();
        if (clayDropChance < 0)
        	clayDropChance = 0;
        if (clayDropChance > 100)
        	clayDropChance = 100;
        prop = config.get(Configuration.CATEGORY_GENERAL, "DoubleChance", doubleChance);
        prop.comment = "The percentage chance of dropping 2 pieces instead of 1 (valid range: 0-100)";
        doubleChance = prop.getInt();
        if (doubleChance < 0)
        	doubleChance = 0;
        if (doubleChance > 100)
        	doubleChance = 100;
        // Saving writes out any keys that were missing, so the file lists all three settings with
        // their comments.
        config.save();
    }
    
	@Override
	@Mod.Init
	public void load(FMLInitializationEvent evt) 
	{
		super.load(evt);
	}
		
	public static void dropClay(World world, EntityPlayer player, int x, int y, int z)
	{
		// No drop when field_72995_K is set, when the "doTileDrops" rule is off, or when the
		// player's field_75098_d flag is set.
		if (world.field_72995_K || !world.func_82736_K().func_82766_b("doTileDrops") || player.field_71075_bZ.field_75098_d)
		{
			return;
		}
		
		// nextFloat is in [0, 1), so a chance of 15 gives a threshold of 0.15 and roughly a 15%
		// drop rate; 100 always passes.
		if (world.field_73012_v.nextFloat() <= clayDropChance / 100.0F)
		{
			float spread = 0.7F;
			// Each offset is r × 0.7 + 0.15, which puts the item between 0.15 and 0.85 of a block
			// from the corner on each axis.
			float offsetX = world.field_73012_v.nextFloat() * spread + (1.0F - spread) * 0.5F;
			float offsetY = world.field_73012_v.nextFloat() * spread + (1.0F - spread) * 0.5F;
			float offsetZ = world.field_73012_v.nextFloat() * spread + (1.0F - spread) * 0.5F;
			EntityItem entityItem = new EntityItem(world, x + offsetX, y + offsetY, z + offsetZ, new ItemStack(Item.field_77757_aI));
			entityItem.field_70293_c = 10;
			world.func_72838_d(entityItem);
			
			if (world.field_73012_v.nextFloat() <= doubleChance / 100.0F)
			{
				// Fresh offsets, so the second item does not spawn on top of the first.
				offsetX = world.field_73012_v.nextFloat() * spread + (1.0F - spread) * 0.5F;
				offsetY = world.field_73012_v.nextFloat() * spread + (1.0F - spread) * 0.5F;
				offsetZ = world.field_73012_v.nextFloat() * spread + (1.0F - spread) * 0.5F;
				entityItem = new EntityItem(world, x + offsetX, y + offsetY, z + offsetZ, new ItemStack(Item.field_77757_aI));
				entityItem.field_70293_c = 10;
				world.func_72838_d(entityItem);
			}
		}
	}
}
