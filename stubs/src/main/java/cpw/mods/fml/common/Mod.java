// Stand-in for FML's @Mod annotation (host: Minecraft Forge/FML).
package cpw.mods.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String modid();
    String name() default "";
    String version() default "";
    boolean useMetadata() default false;

    @Retention(RetentionPolicy.RUNTIME)
    public @interface PreInit {}

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Init {}
}
