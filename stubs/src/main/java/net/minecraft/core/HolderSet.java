// Stand-in for Minecraft's HolderSet (1.20.1)
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

/** A list of holders. */
public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    @Override default Iterator<Holder<T>> iterator() { return contents().iterator(); }

    /** The holders of a tag. */
    class Named<T> implements HolderSet<T> {
        private final List<Holder<T>> contents;

        public Named(List<Holder<T>> contents) {
            this.contents = List.copyOf(contents);
        }

        @Override public List<Holder<T>> contents() { return contents; }
    }
}
