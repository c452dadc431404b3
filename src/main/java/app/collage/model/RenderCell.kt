/*
 * Pairs one image with its CellDestination and forms one entry of a RenderPlan.
 */
package app.collage.model

data class RenderCell(
    val image: CollageImage,
    val destination: CellDestination
)
