/*
 * Declares an empty generic class that carries only its Base type parameter.
 */
package app.serial

class TypeBox<Base>
