/*
 * Draws one tappable list row for a CloudItem: a cover thumbnail or a fallback icon, the title, a
 * status dot with the caller's subtitle, a relative time label for receivedAt, and a chevron.
 * Tapping anywhere in the row passes the same item back through onClick. The time label is worked
 * out inline from System.currentTimeMillis() while composing, so it only changes when the row
 * recomposes. An optional thin divider below the row is indented to line up with the text column.
 */
package app.homework.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Description
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import com.dalvovio.feature.homework.cloud.CloudItem
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A null cover shows the placeholder icon instead of an image, and subtitle is shown exactly as
 * given.
 */
@Composable
fun CloudLearningRowContent(
    onClick: (CloudItem) -> Unit,
    cloudItem: CloudItem,
    showDivider: Boolean,
    cover: Bitmap?,
    subtitle: String,
) {

    Column {
        // clickable comes before padding, so the tap area covers the whole row including its
        // padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick(cloudItem) }
                .padding(start = 14.dp, top = 11.dp, end = 12.dp, bottom = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Clipping before background makes both the background and the cropped image follow
            // the rounded corners of the 42 by 54 dp box.
            Box(
                modifier = Modifier.size(42.dp, 54.dp).clip(RoundedCornerShape(9.dp))
                    .background(AppColors.coverBackground),
                contentAlignment = Alignment.Center,
            ) {
                if (cover != null) {
                    // Crop keeps the aspect ratio, fills the whole box and cuts off whatever
                    // overflows.
                    Image(
                        bitmap = cover.asImageBitmap(),
                        contentDescription = "${cloudItem.title} 封面",
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    Icon(Icons.Default.Description, contentDescription = "资料封面", modifier = Modifier.size(20.dp), tint = AppColors.iconColor.copy(alpha = 0.7f))
                }
            }
            // weight(1f) gives this column all the width left after the cover, time label and
            // chevron, so a long title is ellipsized instead of pushing those aside.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = cloudItem.title,
                    color = AppColors.titleColor,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyLarge,
                )
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Only "COMPLETED" and "ARCHIVED" get their own colors; any other status
                    // string, including an unknown one, gets pendingColor.
                    Box(
                        modifier = Modifier
                            .size(6.dp).clip(
                                CircleShape
                            )
                            .background(
                                when (cloudItem.status) {
                                    "COMPLETED" -> AppColors.completedColor
                                    "ARCHIVED" -> AppColors.mutedColor
                                    else -> AppColors.pendingColor
                                }
                            ),
                    )
                    Text(
                        text = subtitle,
                        color = AppColors.subtitleColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
            // A receivedAt of zero or less yields an empty label.
            Text(
                text = if (cloudItem.receivedAt <= 0L) {
                 ""
                } else {
                    val now=System.currentTimeMillis()
                    // totalDay holds elapsed milliseconds, not days.
                    val totalDay=now-cloudItem.receivedAt
                    // Under 60000 ms elapsed reads as "just now", and 60000 ms up to one hour shows
                    // whole minutes. Everything else goes through the calendar comparison below,
                    // including a receivedAt later than now.
                    if(totalDay in 0L until 60000L){
                        "刚刚"
                    }else if(totalDay in 60000L until 3600000L){
                        // Integer division floors, so 150000 ms shows 2 minutes, and this branch
                        // never shows more than 59.
                        val minute=totalDay/60000
                        "$minute 分钟前"
                    } else {
                        // Both calendars use the default time zone, so "same day" compares local
                        // calendar dates.
                        val currentDate=Calendar.getInstance()
                        currentDate.timeInMillis=now
                        val oldDate=Calendar.getInstance()
                        oldDate.timeInMillis = cloudItem.receivedAt
                        // Same YEAR and DAY_OF_YEAR means the same date; for example, something
                        // received at 08:00 and viewed at 15:30 that day shows "今天 08:00".
                        val sameDay=currentDate.get(Calendar.YEAR) ==oldDate.get(Calendar.YEAR)&&currentDate.get(Calendar.DAY_OF_YEAR)==oldDate.get(Calendar.DAY_OF_YEAR)
                        if(sameDay){
                            "今天 "+SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(cloudItem.receivedAt))
                        }else{
                            // Cloning keeps currentDate unchanged, and add carries into the year,
                            // so if now is 1 January the computed yesterday is 31 December of the
                            // year before.
                            val oldDate2=currentDate.clone() as Calendar
                            oldDate2.add(Calendar.DAY_OF_YEAR,-1)
                            val yesTerdayDay = oldDate2.get(Calendar.YEAR) == oldDate.get(Calendar.YEAR) && oldDate2.get(
                                Calendar.DAY_OF_YEAR) == oldDate.get(Calendar.DAY_OF_YEAR)
                            // Only the date is compared here, so anything else, including a future
                            // receivedAt on a later day, falls through to the month/day form.
                            if(yesTerdayDay){
                                "昨天 " + SimpleDateFormat(
                                    "HH:mm", Locale.CHINA
                                ).format(Date(cloudItem.receivedAt))
                            }else {
                                // No year is shown, so the same date in different years gives the
                                // same label.
                                SimpleDateFormat("M月d日", Locale.CHINA).format(
                                    Date(
                                        cloudItem.receivedAt
                                    )
                                )
                            }
                        }
                    }
                },
                color = AppColors.mutedColor,
                style = MaterialTheme.typography.labelSmall
            )
            Icon(Icons.Default.ChevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.mutedColor)
        }
        // The 68 dp start padding is 14 dp row padding plus the 42 dp cover plus 12 dp spacing, so
        // the divider starts where the text column starts.
        if (showDivider) {
            Divider(modifier = Modifier.padding(start = 68.dp), thickness = 0.5.dp, color = AppColors.dividerColor)
        }
    }
}
