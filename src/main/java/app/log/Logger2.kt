/*
 * Declares a logging contract that takes string messages and has a flush call.
 */
package app.log

interface Logger2 {
    fun flush()
    fun log(message: String)
}
