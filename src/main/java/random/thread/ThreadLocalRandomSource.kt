/*
 * Hands out random values from the calling thread's ThreadLocalRandom, calling current() on every
 * use so each thread draws from its own generator without shared state.
 */
package random.thread

import br.a_2
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : a_2() {
    /**
     * The returned generator belongs to the calling thread and should not be handed to others.
     */
    public override fun a(): Random = ThreadLocalRandom.current()

    public override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    /**
     * from is inclusive and until exclusive; from >= until throws IllegalArgumentException.
     */
    public override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    public override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
    public override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
}
