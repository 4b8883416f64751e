// Stand-in for Minecraft's translations (host: Minecraft): the assets/<domain>/lang/en_US.lang files in the classpath's folders.
package net.minecraft.client.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Properties;

public class I18n {
    private static Properties translations;

    public static synchronized String func_135052_a(String key, Object... args) {
        if (translations == null) {
            translations = new Properties();
            try {
                for (Enumeration<URL> roots = I18n.class.getClassLoader().getResources("assets"); roots.hasMoreElements(); ) {
                    URL root = roots.nextElement();
                    // Only folder roots are read, so lang files inside jars are skipped; the game
                    // reads them from resource packs for the chosen language.
                    File[] domains = root.getProtocol().equals("file") ? new File(root.toURI()).listFiles() : null;
                    for (int i = 0; domains != null && i < domains.length; i++) {
                        File lang = new File(domains[i], "lang/en_US.lang");
                        if (lang.isFile()) {
                            try (Reader reader = new InputStreamReader(new FileInputStream(lang), StandardCharsets.UTF_8)) {
                                translations.load(reader);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        String format = translations.getProperty(key);
        return format == null ? key : String.format(format, args);
    }
}
