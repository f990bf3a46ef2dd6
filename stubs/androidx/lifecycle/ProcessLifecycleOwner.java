// Stand-in for androidx.lifecycle's ProcessLifecycleOwner (lifecycle-process, an AAR): the lifecycle of the whole
// process. Observers are adapted with lifecycle-common's Lifecycling; moveTo hands them each event on the way.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class ProcessLifecycleOwner implements LifecycleOwner {
    private static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();

    private final ProcessLifecycle lifecycle = new ProcessLifecycle();

    public static LifecycleOwner get() {
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    // Moves the process to the given state (what the first started / last stopped activity does on a device).
    public static void moveTo(Lifecycle.State state) {
        instance.lifecycle.moveTo(state);
    }

    private class ProcessLifecycle extends Lifecycle {
        private final List<LifecycleObserver> observers = new ArrayList<>();
        private final List<LifecycleEventObserver> adapters = new ArrayList<>();
        private State state = State.CREATED;

        @Override
        public void addObserver(LifecycleObserver observer) {
            // Unlike LifecycleRegistry, a new observer is not caught up to the current state, and
            // one added twice is kept twice, so it hears each later event twice.
            observers.add(observer);
            adapters.add(Lifecycling.lifecycleEventObserver(observer));
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            int i = observers.indexOf(observer);
            if (i >= 0) {
                observers.remove(i);
                adapters.remove(i);
            }
        }

        @Override
        public State getCurrentState() {
            return state;
        }

        void moveTo(State target) {
            while (state != target) {
                Event event = state.compareTo(target) < 0 ? Event.upFrom(state) : Event.downFrom(state);
                state = event.getTargetState();
                for (LifecycleEventObserver adapter : new ArrayList<>(adapters)) {
                    adapter.onStateChanged(ProcessLifecycleOwner.this, event);
                }
            }
        }
    }
}
