/*
 * Plays two unrelated roles, chosen by which constructor is used. With no arguments, it holds a
 * dependency map from each node to an ArrayList of the nodes it depends on; addKey registers
 * nodes, and visit emits them in dependency order while detecting cycles. With four Providers, get
 * builds a JobInfoScheduler from the context, event store and scheduler config. The graph methods
 * and get cast the same fields to different types, so each method only works on an instance built
 * with the matching constructor.
 */
package app.data.graph;

import android.content.Context;

import androidx.collection.SimpleArrayMap;
import androidx.core.util.Pools;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.time.Clock;


import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.ArrayList;
import java.util.HashSet;


import javax.inject.Provider;



/**
 * The meaning of the four fields depends on the constructor. The no-argument form makes them a
 * dependency graph with its working lists. The four-argument form makes them providers for
 * building a JobInfoScheduler.
 */
public final class ServiceGraphProvider implements Provider {
    public final Object contextProvider;
    public final Object cache;
    public final Object pending;
    public final Object visited;

    public ServiceGraphProvider() {
        // SimplePool(10) keeps at most 10 released objects for reuse.
        this.contextProvider = new Pools.SimplePool(10);
        this.cache = new SimpleArrayMap();
        this.pending = new ArrayList();
        this.visited = new HashSet();
    }

    public ServiceGraphProvider(Provider context, Provider controller, Provider config, Provider helper) {
        this.contextProvider = context;
        this.cache = controller;
        this.pending = config;
        this.visited = helper;
    }

    /**
     * A node added here starts with a null dependency list, and an existing entry keeps its list.
     */
    public void addKey(Object obj) {
        boolean has = ((SimpleArrayMap) this.cache).indexOfKey(obj) >= 0;
        if (!has) {
            ((SimpleArrayMap) this.cache).put(obj, null);
        }
    }

    /**
     * Depth-first post-order: a node is appended to result only after all its dependencies. For
     * A→[B] and B→[C], visit(A) yields [C, B, A]. visitedObject holds only the nodes on the
     * current recursion path.
     */
    public void visit(Object obj, ArrayList result, HashSet visitedObject) {
        // A node already in result was fully handled earlier, so shared dependencies are emitted
        // once.
        boolean has = result.contains(obj);
        if (!has) {
            // Meeting a node that is still on the current path means it depends on itself through
            // some chain. For example, C→[A] while A is being visited causes the throw below.
            boolean revisited = visitedObject.contains(obj);
            if (!revisited) {
                visitedObject.add(obj);
                ArrayList nexts = (ArrayList) ((SimpleArrayMap) this.cache).getOrDefault(obj, null);
                if (nexts != null) {
                    int nextsSize = nexts.size();
                    for (int i = 0; i < nextsSize; i++) {
                        visit(nexts.get(i), result, visitedObject);
                    }
                }
                // The node leaves the path before it is appended; otherwise, in a diamond where
                // A→[B, C], B→[D] and C→[D], reaching D through C would wrongly look like a cycle.
                visitedObject.remove(obj);
                result.add(obj);
                return;
            }
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
    }

    /**
     * Requires the four-argument constructor; on the no-argument form, the cast of the pool to
     * Provider fails with ClassCastException.
     */
    @Override
    public Object get() {
        Context context = (Context) ((Provider) this.contextProvider).get();
        EventStore controller = (EventStore) ((Provider) this.cache).get();
        SchedulerConfig config = (SchedulerConfig) ((Provider) this.pending).get();
        Clock calendar = (Clock) ((Provider) this.visited).get();
        return new JobInfoScheduler(context, controller, config);
    }
}
