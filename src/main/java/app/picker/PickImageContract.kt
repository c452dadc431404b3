package app.picker

/** Picks up to [maxItems] images with the system photo picker or gallery (MediaPickContract). */
class PickImageContract(maxItems: Int, allowMultiple: Boolean) :
    MediaPickContract(maxItems, MediaKind.IMAGE, allowMultiple)
