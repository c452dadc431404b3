package app.collage.model

/**
 * Aspect ratio of a grid collage.
 */
enum class AspectRatio { Square }
