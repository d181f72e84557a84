/*
 * A class with no fields or methods, so its instances carry no data.
 */
package common.android.arch.coroutine

class EmptyResult
