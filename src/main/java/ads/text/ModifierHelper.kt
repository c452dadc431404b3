package ads.text

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Small shared helpers: log-line builders of the ad adapters (append a value, then the next
 * label), modifier and spacer shorthands of a few screens, and the error a Room adapter throws
 * for an entity kind it has no statement for.
 */
object ModifierHelper {
    @JvmStatic
    fun appendPair(builder: StringBuilder, value: Any?, nextLabel: String): StringBuilder =
        builder.append(value).append(nextLabel)

    @JvmStatic
    fun appendString(builder: StringBuilder, value: String?, nextLabel: String): StringBuilder =
        builder.append(value).append(nextLabel)

    @JvmStatic
    fun appendText(builder: StringBuilder, value: String?, nextLabel: String): StringBuilder =
        builder.append(value).append(nextLabel)

    @JvmStatic
    fun appendValue(builder: StringBuilder, value: String?, nextLabel: String): StringBuilder =
        builder.append(value).append(nextLabel)

    @JvmStatic
    fun appendBoolean(builder: StringBuilder, value: Boolean, nextLabel: String): StringBuilder =
        builder.append(value).append(nextLabel)

    /** [modifier] with a [color] background of corner radius [radius] dp. */
    @JvmStatic
    fun roundedBackground(radius: Float, modifier: Modifier, color: Color): Modifier =
        modifier.background(color, RoundedCornerShape(radius.dp))

    /** A vertical gap of [height] dp. */
    @Composable
    @JvmStatic
    fun spacerHeight(height: Int, modifier: Modifier) {
        Spacer(modifier.height(height.dp))
    }

    /** A vertical gap of [height] dp. */
    @Composable
    @JvmStatic
    fun spacer(height: Int, modifier: Modifier) {
        Spacer(modifier.height(height.dp))
    }

    /** The error thrown for an entity no statement of the adapter binds. */
    @JvmStatic
    fun toThrowable(entity: Any?): Throwable =
        IllegalArgumentException("No statement binds entity $entity")
}
