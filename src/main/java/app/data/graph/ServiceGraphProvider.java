package app.data.graph;

import android.content.Context;

import clock.TimeSource;

import collection.IndexedMap;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;

import java.util.ArrayList;
import java.util.HashSet;

import pool.ObjectPool;

import provider.InstanceProvider;

import scheduling.UploadJobScheduler;

import storage.EventStorage;

/**
 * The meaning of the four fields depends on the constructor. The no-argument form makes them a
 * dependency graph with its working lists. The four-argument form makes them providers for
 * building an UploadJobScheduler.
 */
public final class ServiceGraphProvider implements InstanceProvider {
    public final Object contextProvider;
    public final Object cache;
    public final Object pending;
    public final Object visited;

    public ServiceGraphProvider() {
        this.contextProvider = new ObjectPool(10);
        this.cache = new IndexedMap();
        this.pending = new ArrayList();
        this.visited = new HashSet();
    }

    public ServiceGraphProvider(InstanceProvider context, InstanceProvider controller, InstanceProvider config, InstanceProvider helper) {
        this.contextProvider = context;
        this.cache = controller;
        this.pending = config;
        this.visited = helper;
    }

    /**
     * Adds the key only when it is absent, so a key that already has a dependency list keeps it.
     */
    public void addKey(Object obj) {
        boolean has = ((IndexedMap) this.cache).indexOfKey(obj) >= 0;
        if (!has) {
            ((IndexedMap) this.cache).put(obj, null);
        }
    }

    /**
     * Depth-first, post-order walk: a node is appended only after all its dependencies. For a→b→c
     * the result is [c, b, a]. visitedObject holds the nodes on the current path, so meeting one
     * again means a cycle.
     */
    public void visit(Object obj, ArrayList result, HashSet visitedObject) {
        boolean has = result.contains(obj);
        if (!has) {
            boolean revisited = visitedObject.contains(obj);
            if (!revisited) {
                visitedObject.add(obj);
                ArrayList nexts = (ArrayList) ((IndexedMap) this.cache).getOrDefault(obj, null);
                if (nexts != null) {
                    int nextsSize = nexts.size();
                    for (int i = 0; i < nextsSize; i++) {
                        visit(nexts.get(i), result, visitedObject);
                    }
                }
                // Leaves the current path so a shared dependency reached by another branch is not
                // taken for a cycle.
                visitedObject.remove(obj);
                result.add(obj);
                return;
            }
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
    }

    @Override
    public Object get() {
        Context context = (Context) ((InstanceProvider) this.contextProvider).get();
        EventStorage controller = (EventStorage) ((InstanceProvider) this.cache).get();
        SchedulerConfig config = (SchedulerConfig) ((InstanceProvider) this.pending).get();
        TimeSource calendar = (TimeSource) ((InstanceProvider) this.visited).get();
        return new UploadJobScheduler(context, controller, config);
    }
}
