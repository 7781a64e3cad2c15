// Stand-in for Minecraft's HolderSet (1.20.1)
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

/** A list of holders. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() { return contents().stream(); }
    default int size() { return contents().size(); }
    default boolean contains(Holder<T> holder) { return contents().contains(holder); }
    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    /** The holders of a tag. */
    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<Holder<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        public TagKey<T> key() { return key; }
        @Override public List<Holder<T>> contents() { return contents; }
        @Override public String toString() { return "NamedSet(" + key + ")" + contents; }
    }
}
