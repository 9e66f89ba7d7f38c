package com.mojang.serialization;

import java.util.function.Function;

// Stand-in for DataFixerUpper's Codec: turns a value into its saved (tag) form and back.
public interface Codec<A> {
    /**
     * Unlike DataFixerUpper, it takes no DynamicOps and returns no DataResult: results come back
     * directly and errors throw.
     */
    Object encode(A value);

    A decode(Object saved);

    static <A> Codec<A> of(Function<A, Object> encoder, Function<Object, A> decoder) {
        return new Codec<>() {
            public Object encode(A value) {
                return encoder.apply(value);
            }

            public A decode(Object saved) {
                return decoder.apply(saved);
            }
        };
    }

    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), saved -> to.apply(decode(saved)));
    }
}
