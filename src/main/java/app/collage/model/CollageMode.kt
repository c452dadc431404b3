package app.collage.model

/**
 * Long stitches the images one below the other; Grid lays them out in cells.
 */
enum class CollageMode { Long, Grid }
