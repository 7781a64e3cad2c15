// Stand-in for Minecraft's ResourceManager (1.20.1): the server's data files
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    /** getResource: the file data/NAMESPACE/PATH, if present. */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** Data files read from the class path, as data/NAMESPACE/PATH (the built-in data pack plus every mod's). */
    static ResourceManager classpath(ClassLoader loader) {
        return id -> {
            URL url = loader.getResource("data/" + id.m_135827_() + "/" + id.m_135815_());
            return url == null ? Optional.empty() : Optional.of(new Resource(url::openStream));
        };
    }
}
