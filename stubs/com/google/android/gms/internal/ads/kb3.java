// Stand-in for the Google Mobile Ads SDK's internal base of generated protocol-buffer messages,
// which no registry serves; ad services are not rebuilt here: only what ll uses is kept.
package com.google.android.gms.internal.ads;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of a generated message; E(...) answers the per-message operations by number.
 */
public abstract class kb3<M extends kb3<M, B>, B> {
    private static final Map<Class<?>, kb3<?, ?>> DEFAULT_INSTANCES = new ConcurrentHashMap<>();
    private static final sb3<?> EMPTY_LIST = new FrozenEmptyList<>();

    /**
     * Answers operation {@code invocation}: 1 initialised flag, 3 message info, 4 new message,
     * 5 new builder, 6 default instance.
     */
    protected abstract Object E(int invocation, Object firstArg, Object secondArg);

    /**
     * Returns a new builder, made by E(5, ...).
     */
    protected final Object y() {
        return E(5, null, null);
    }

    /**
     * Returns the shared empty list, which says it is not modifiable.
     */
    @SuppressWarnings("unchecked")
    protected static <E> sb3<E> q() {
        return (sb3<E>) EMPTY_LIST;
    }

    /**
     * Returns a modifiable copy of {@code list}.
     */
    protected static <E> sb3<E> r(sb3<E> list) {
        return new ModifiableList<>(list);
    }

    /**
     * Registers the default instance of a message class.
     */
    protected static <T extends kb3<?, ?>> void C(Class<T> type, T defaultInstance) {
        DEFAULT_INSTANCES.put(type, defaultInstance);
    }

    /**
     * Returns the message info: the default instance, the field info string and its objects.
     */
    protected static Object D(sc3 defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    private static final class FrozenEmptyList<E> extends AbstractList<E> implements sb3<E> {
        @Override
        public E get(int index) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
        }

        @Override
        public int size() {
            return 0;
        }

        @Override
        public boolean zza() {
            return false;
        }
    }

    private static final class ModifiableList<E> extends ArrayList<E> implements sb3<E> {
        private static final long serialVersionUID = 1L;

        ModifiableList(Collection<E> source) {
            super(source);
        }

        @Override
        public boolean zza() {
            return true;
        }
    }
}
