/*
 * Sets each image decode, once its header is read, to use a software pixel allocator and an
 * immutable bitmap.
 */
package app.qrcode2

import android.graphics.ImageDecoder

class ImageDecodeHeaderListener : ImageDecoder.OnHeaderDecodedListener {
    override fun onHeaderDecoded(decoder: ImageDecoder, info: ImageDecoder.ImageInfo, source: ImageDecoder.Source) {
        decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
        decoder.isMutableRequired = false
    }
}
