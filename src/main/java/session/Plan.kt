package session

/** How a privacy-watermark session got its picture. */
enum class Plan { Camera, Gallery }
