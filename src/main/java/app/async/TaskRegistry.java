/*
 * Lazily created singleton holding a SparseArray of empty Token markers keyed by int. The list
 * built in the constructor is not kept.
 */
package app.async;

import android.util.SparseArray;

import java.util.ArrayList;

public class TaskRegistry {

	public static class Token {
	}

	public SparseArray<Token> tasks;

	public static TaskRegistry instance;

	public TaskRegistry() {
		// The list is created and discarded
		new ArrayList<>();
		tasks = new SparseArray<>();
	}

	public static TaskRegistry getInstance() {
		if (instance == null) {
			synchronized (TaskRegistry.class) {
				if (instance == null) {
					instance = new TaskRegistry();
				}
			}
		}
		return instance;
	}

}
