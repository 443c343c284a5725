package ee.calvitix.v2.utils

/**
 * The map helpers of BaseMapUtil for the Google map.
 */
object GoogleMapUtil : BaseMapUtil()
