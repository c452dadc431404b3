package app.homework.ui

import app.account.store.CacheDao
import app.quicktransfer.ui.ActionsLambda
import com.dalvovio.feature.homework.cloud.CloudFile

class CloudFileDownloadJob(val owner: CacheDao, val file: CloudFile) {
    /**
     * Throws ClassCastException when owner.action is any other type.
     */
    suspend fun run(): Any? = (owner.action as ActionCardIconLambda).invoke(file, ActionsLambda(owner, 11))
}
