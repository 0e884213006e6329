/*
 * Provides one shared do-nothing transition, and a factory that always hands out that same
 * transition, for cases where no animation is wanted.
 */
package image.transition;

public class NoTransition<R> implements Transition<R> {
    /**
     * One stateless instance serves every type parameter. The unchecked casts below work because
     * transition never reads its arguments.
     */
    private static final NoTransition<?> NO_TRANSITION = new NoTransition<Object>();
    private static final TransitionFactory<?> NO_TRANSITION_FACTORY = new NoTransitionFactory<Object>();

    @SuppressWarnings("unchecked")
    public static <R> Transition<R> getNoTransition() {
        return (Transition<R>) NO_TRANSITION;
    }

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getNoTransitionFactory() {
        return (TransitionFactory<R>) NO_TRANSITION_FACTORY;
    }

    @Override
    public boolean transition(Object current, ViewAdapter adapter) {
        return false;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {

        @SuppressWarnings("unchecked")
        @Override
        public Transition<R> build(boolean isFromMemoryCache, boolean isFirstResource) {
            return (Transition<R>) NO_TRANSITION;
        }
    }
}
