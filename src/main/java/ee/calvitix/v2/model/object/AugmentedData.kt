/*
 * Pairs a camera file with a URL string for an augmented PNG.
 */
package ee.calvitix.v2.model.`object`

data class AugmentedData(
    var cameraFile: CameraFile,
    var augmentedPngUrl : String
)
