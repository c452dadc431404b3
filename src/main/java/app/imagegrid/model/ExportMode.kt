package app.imagegrid.model

/**
 * MOMENTS_WINDOW leaves out the strips that the WeChat Moments grid shows as gaps, so the
 * published tiles line up; EVEN_SPLIT cuts the frame into equal tiles.
 */
enum class ExportMode(val label: String) {
    MOMENTS_WINDOW("朋友圈无缝"),
    EVEN_SPLIT("等分切图"),
}
