/*
 * Location sample with a nullable time string, latitude, longitude and accuracy.
 */
package ee.calvitix.v2.model.`object`

data class OurApiLocation(var time : String?, var lat : Double?, var lng : Double?, var acc : Float?)
