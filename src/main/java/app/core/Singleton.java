/*
 * Lazily creates one shared instance with double-checked locking; the volatile field lets other
 * threads see it only once it is fully built. Loading the class registers it with ThinkLog.
 */
package app.core;

public class Singleton {

    public volatile static Singleton INSTANCE = null;

    static {
        ThinkLog.forClass(Singleton.class);
    }

    public static Singleton getInstance() {
        if (INSTANCE == null) {
            synchronized (Singleton.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Singleton();
                }
            }
        }
        return INSTANCE;
    }

}
