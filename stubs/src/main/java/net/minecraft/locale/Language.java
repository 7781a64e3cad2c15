// Stand-in for Minecraft's Language (1.20.1)
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The en_us translations: every assets/NAMESPACE/lang/en_us.json on the classpath, merged. When two files hold
 * the same key, the one earlier on the classpath wins. Unknown keys translate to themselves.
 */
public class Language {
    private static final Pattern LANG_ENTRY = Pattern.compile("assets/([^/]+)/lang/en_us\\.json");
    private static volatile Language instance;
    private final Map<String, String> entries;

    public Language(Map<String, String> entries) {
        this.entries = Collections.unmodifiableMap(new HashMap<>(entries));
    }

    /**
     * The instance is loaded from the classpath on first use and never replaced here; the game
     * sets it with inject instead.
     */
    public static Language getInstance() {
        Language current = instance;
        if (current == null) {
            synchronized (Language.class) {
                if (instance == null) instance = loadFromClasspath();
                current = instance;
            }
        }
        return current;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public static Language loadFromClasspath() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Language.class.getClassLoader();
        Map<String, String> entries = new HashMap<>();
        try {
            for (String namespace : findNamespaces(loader)) {
                Enumeration<URL> files = loader.getResources("assets/" + namespace + "/lang/en_us.json");
                while (files.hasMoreElements()) {
                    URL url = files.nextElement();
                    URLConnection connection = url.openConnection();
                    connection.setUseCaches(false);
                    try (InputStream in = connection.getInputStream()) {
                        load(in, entries);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the language files", e);
        }
        return new Language(entries);
    }

    /** Adds the file's entries that are not there yet. */
    private static void load(InputStream in, Map<String, String> entries) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                // Values are stored as written; the game's loader also rewrites %d and %f style
                // specifiers to %s.
                entries.putIfAbsent(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    /** The namespaces under assets/ in the class loader's directories and jars, and in the jars of java.class.path. */
    private static Set<String> findNamespaces(ClassLoader loader) throws IOException {
        Set<String> namespaces = new LinkedHashSet<>();
        Enumeration<URL> roots = loader.getResources("assets");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                try (Stream<Path> children = Files.list(Paths.get(root.toURI()))) {
                    children.filter(Files::isDirectory).forEach(dir -> namespaces.add(dir.getFileName().toString()));
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
            } else if (root.openConnection() instanceof JarURLConnection jar) {
                jar.setUseCaches(false);
                try (JarFile file = jar.getJarFile()) {
                    scanJar(file, namespaces);
                }
            }
        }
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            if (entry.endsWith(".jar") && new File(entry).isFile()) {
                try (JarFile file = new JarFile(entry)) {
                    scanJar(file, namespaces);
                }
            }
        }
        return namespaces;
    }

    private static void scanJar(JarFile file, Set<String> namespaces) {
        for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
            Matcher m = LANG_ENTRY.matcher(e.nextElement().getName());
            if (m.matches()) namespaces.add(m.group(1));
        }
    }
}
