// Stand-in for Forge's mod loader: finds the @Mod classes and @Mod.EventBusSubscriber classes on the
// classpath, constructs each mod with its own mod bus, registers the subscribers, then fires the
// registry events and RegisterKeyMappingsEvent on every mod bus. Runs once per JVM.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import com.mojang.logging.LogUtils;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;
import org.slf4j.Logger;

public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MOD_MARKER = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_MARKER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** The loaded mods' buses by mod id. */
    private static final Map<String, IEventBus> MODS = new LinkedHashMap<>();
    private static boolean started;
    private static RuntimeException failure;

    private ModLoader() {
    }

    /** Loads every mod on the classpath; later calls do nothing (or rethrow the first call's failure). */
    public static synchronized void loadMods() {
        // The first failure is cached and rethrown on each later call, so loading ends at the
        // first bad mod, while Forge collects loading errors from all mods and reports them
        // together.
        if (failure != null) throw failure;
        if (started) return;
        started = true;
        try {
            load();
        } catch (RuntimeException e) {
            failure = e;
            throw e;
        }
    }

    public static synchronized Set<String> loadedModIds() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(MODS.keySet()));
    }

    private static void load() {
        Bootstrap.bootStrap();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ModLoader.class.getClassLoader();

        // Any class whose bytes contain the @Mod descriptor becomes a candidate, while Forge finds
        // mods through each mod file's mods.toml metadata, which is not read here.
        Set<String> modClassNames = new TreeSet<>();
        Set<String> subscriberNames = new TreeSet<>();
        for (Path root : classpathRoots(loader)) {
            scan(root, modClassNames, subscriberNames);
        }

        Map<String, Class<?>> modClasses = new LinkedHashMap<>();
        for (String name : modClassNames) {
            Class<?> type = tryLoad(name, loader);
            Mod mod = type == null ? null : type.getAnnotation(Mod.class);
            if (mod == null) continue;
            if (modClasses.putIfAbsent(mod.value(), type) != null) {
                throw new IllegalStateException("Two @Mod classes for mod id " + mod.value() + ": "
                    + modClasses.get(mod.value()).getName() + " and " + name);
            }
        }
        Map<String, List<Class<?>>> subscribers = new LinkedHashMap<>();
        for (String name : subscriberNames) {
            Class<?> type = tryLoad(name, loader);
            Mod.EventBusSubscriber info = type == null ? null : type.getAnnotation(Mod.EventBusSubscriber.class);
            // Subscribers whose value lacks Dist.CLIENT are skipped, so this stub always behaves
            // as Forge does on a client, and server-only subscribers never register.
            if (info == null || !Arrays.asList(info.value()).contains(Dist.CLIENT)) continue;
            String modId = info.modid();
            if (!modClasses.containsKey(modId)) {
                LOGGER.warn("Skipping event subscriber {}: no loaded mod {}", name, modId);
                continue;
            }
            subscribers.computeIfAbsent(modId, k -> new ArrayList<>()).add(type);
        }

        for (Map.Entry<String, Class<?>> entry : modClasses.entrySet()) {
            String modId = entry.getKey();
            IEventBus bus = new EventBus();
            FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(bus);
            construct(modId, entry.getValue(), context);
            MODS.put(modId, bus);
            for (Class<?> subscriber : subscribers.getOrDefault(modId, List.of())) {
                Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                initialize(subscriber);
                (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(subscriber);
            }
            LOGGER.info("Loaded mod {} ({})", modId, entry.getValue().getName());
        }

        // RegisterEvent and RegisterKeyMappingsEvent are the only events this method posts to the
        // mod buses, while Forge's loading also posts lifecycle events such as FMLCommonSetupEvent
        // and FMLClientSetupEvent.
        for (Registry<?> registry : registriesInEventOrder()) {
            for (IEventBus bus : MODS.values()) {
                bus.post(new RegisterEvent(registry.key(), registry));
            }
        }
        RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
        for (IEventBus bus : MODS.values()) {
            bus.post(keyMappings);
        }
    }

    private static void construct(String modId, Class<?> type, FMLJavaModLoadingContext context) {
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0] == FMLJavaModLoadingContext.class) {
                    constructor.setAccessible(true);
                    constructor.newInstance(context);
                    return;
                }
            }
            Constructor<?> noArgs = type.getDeclaredConstructor();
            noArgs.setAccessible(true);
            noArgs.newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw new IllegalStateException("Failed to construct mod " + modId + ": " + cause, cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + modId + ": no usable constructor in " + type.getName(), e);
        }
    }

    /** Blocks, then items, then the game's other registries as BuiltInRegistries declares them. */
    private static List<Registry<?>> registriesInEventOrder() {
        Set<Registry<?>> ordered = new LinkedHashSet<>();
        ordered.add(BuiltInRegistries.BLOCK);
        ordered.add(BuiltInRegistries.ITEM);
        for (Field field : BuiltInRegistries.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && Registry.class.isAssignableFrom(field.getType())) {
                try {
                    ordered.add((Registry<?>) field.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return new ArrayList<>(ordered);
    }

    /** A candidate found by scanning, or null when it does not load under that name (e.g. a nested classpath root). */
    private static Class<?> tryLoad(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException | LinkageError e) {
            LOGGER.debug("Skipping {}: {}", name, e.toString());
            return null;
        }
    }

    private static void initialize(Class<?> type) {
        try {
            Class.forName(type.getName(), true, type.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot load " + type.getName(), e);
        }
    }

    // ---- classpath scanning ----

    private static Set<Path> classpathRoots(ClassLoader loader) {
        Set<Path> roots = new LinkedHashSet<>();
        String classPath = System.getProperty("java.class.path", "");
        for (String entry : classPath.split(File.pathSeparator)) {
            if (!entry.isEmpty()) addRoot(Path.of(entry), roots);
        }
        try {
            for (Enumeration<URL> urls = loader.getResources(""); urls.hasMoreElements(); ) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) addRoot(Path.of(URI.create(url.toString())), roots);
            }
            for (Enumeration<URL> urls = loader.getResources("META-INF/MANIFEST.MF"); urls.hasMoreElements(); ) {
                String url = urls.nextElement().toString();
                if (url.startsWith("jar:file:") && url.contains("!/")) {
                    addRoot(Path.of(URI.create(url.substring(4, url.indexOf("!/")))), roots);
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            LOGGER.warn("Could not list classpath resources", e);
        }
        return roots;
    }

    /** Adds a directory or jar, following a jar manifest's Class-Path (as Surefire's booter jar uses). */
    private static void addRoot(Path path, Set<Path> roots) {
        Path root = path.toAbsolutePath().normalize();
        if (!Files.exists(root) || !roots.add(root) || Files.isDirectory(root)) return;
        try (JarFile jar = new JarFile(root.toFile())) {
            Manifest manifest = jar.getManifest();
            String classPath = manifest == null ? null : manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
            if (classPath == null) return;
            for (String entry : classPath.trim().split("\\s+")) {
                if (entry.isEmpty()) continue;
                try {
                    addRoot(Path.of(root.toUri().resolve(entry)), roots);
                } catch (IllegalArgumentException e) {
                    addRoot(root.resolveSibling(entry), roots);
                }
            }
        } catch (IOException e) {
            LOGGER.debug("Not a jar: {}", root);
        }
    }

    private static void scan(Path root, Set<String> mods, Set<String> subscribers) {
        try {
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                        String relative = root.relativize(file).toString().replace(File.separatorChar, '/');
                        inspect(relative, Files.readAllBytes(file), mods, subscribers);
                    }
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        JarEntry entry = entries.nextElement();
                        if (!entry.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(entry)) {
                            inspect(entry.getName(), in.readAllBytes(), mods, subscribers);
                        }
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.warn("Could not scan {}", root, e);
        }
    }

    /** Looks for the annotations' type descriptors in the class file's constant pool before loading anything. */
    private static void inspect(String path, byte[] bytes, Set<String> mods, Set<String> subscribers) {
        if (path.endsWith("module-info.class") || path.startsWith("META-INF/")) return;
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        String name = path.substring(0, path.length() - ".class".length()).replace('/', '.');
        if (text.contains(MOD_MARKER)) mods.add(name);
        if (text.contains(SUBSCRIBER_MARKER)) subscribers.add(name);
    }
}
