package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

// Stand-in for Minecraft's HolderSet: the entries of a tag.
public interface HolderSet<T> {
    Stream<Holder<T>> stream();

    record Named<T>(List<Holder<T>> contents) implements HolderSet<T> {
        public Stream<Holder<T>> stream() {
            return contents.stream();
        }
    }
}
