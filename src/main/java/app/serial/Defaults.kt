/*
 * Exposes one shared AbstractDecoder: a DefaultDecoder built from five i_2.s0() results.
 */
package app.serial

import nq.i_2

object Defaults {
    @JvmField
    val DEFAULT: AbstractDecoder = DefaultDecoder(
        i_2.s0(),
        i_2.s0(),
        i_2.s0(),
        i_2.s0(),
        i_2.s0()
    )
}
