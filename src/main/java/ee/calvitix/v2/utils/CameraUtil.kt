/*
 * Decides whether the device should use Camera2 by matching its model against a fixed list. Each
 * entry is a substring test that ignores case, and a null model becomes empty, so the result is
 * false.
 */
package ee.calvitix.v2.utils

object CameraUtil {
    fun shouldUseCamera2(): Boolean {
        val model = AppUtil.deviceModel.orEmpty()
        // A short entry such as "G6" matches any model that contains it anywhere.
        return model.contains("Lenovo TB-X605L", true) ||
                model.contains("SM-X205", true) ||
                model.contains("Nokia T20", true) ||
                model.contains("Note 11", true) ||
                model.contains("Note 20", true) ||
                model.contains("G6", true) ||
                model.contains("M2103K19PG", true) ||
                model.contains("TB125FU", true) ||
                model.contains("TB328XU", true) ||
                model.contains("SM-X200", true) ||
                model.contains("M2103K19G", true) ||
                model.contains("CPH2339", true) ||
                model.contains("21121119VL", true) ||
                model.contains("M2101K6G", true)
    }
}
