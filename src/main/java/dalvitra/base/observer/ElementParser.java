package dalvitra.base.observer;

/**
 * Reads one element of a scene from its source.
 */
public interface ElementParser<A, R> {
    R apply(A source);
}
