/*
 * Copies sourceFile to the user-chosen targetUri on the IO dispatcher, then reports the outcome
 * through viewModel.showMessage. The result's isSuccess chooses between the success and failure
 * messages, and the message is sent after returning to the caller's context.
 */
package app.homework.ui

import android.content.Context
import android.net.Uri
import com.dalvovio.feature.homework.ui.CloudHomeworkDetailViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PdfSaveTask(
    viewModel:CloudHomeworkDetailViewModel,
    sourceFile:File,
    context:Context,
    targetUri:Uri,
){
    val result=withContext(Dispatchers.IO){
        copyPdfToSelectedLocation(sourceFile,context,targetUri)
    }
    val saved=if(result.isSuccess){
        "PDF 已保存到所选位置"
    }else{
        "保存失败，请重新选择位置"
    }
    viewModel.showMessage(saved)
}
