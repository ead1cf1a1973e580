/*
 * Takes one success answer of type T; there is no failure callback.
 */
package com.syvonix.mop.interfaces

interface ICallback<T> {
    fun onSuccess(result: T)
}
