/*
 * Reports how many processors the Java runtime can use, as a core count.
 */
package common.android.kt.common

object DeviceUtils {

    fun getNumberOfCPUCores(): Int = Runtime.getRuntime().availableProcessors()
}
