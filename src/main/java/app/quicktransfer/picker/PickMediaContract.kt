package app.quicktransfer.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Opens the system photo picker for images or videos. With [allowMultiple] up to [maxItems] items
 * can be chosen; the result is the chosen URIs, empty when cancelled.
 */
class PickMediaContract(
    private val maxItems: Int,
    private val type: MediaType,
    private val allowMultiple: Boolean,
) : ActivityResultContract<Unit, List<Uri>>() {
    private val mediaType = when (type) {
        MediaType.IMAGE -> ActivityResultContracts.PickVisualMedia.ImageOnly
        MediaType.VIDEO -> ActivityResultContracts.PickVisualMedia.VideoOnly
    }
    private val multiple = ActivityResultContracts.PickMultipleVisualMedia(maxItems.coerceAtLeast(2))
    private val single = ActivityResultContracts.PickVisualMedia()

    override fun createIntent(context: Context, input: Unit): Intent {
        val request = PickVisualMediaRequest.Builder().setMediaType(mediaType).build()
        return if (allowMultiple) multiple.createIntent(context, request) else single.createIntent(context, request)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> =
        if (allowMultiple) multiple.parseResult(resultCode, intent).take(maxItems)
        else listOfNotNull(single.parseResult(resultCode, intent))
}
