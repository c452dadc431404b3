/*
 * Checks downloaded APK files against the task's listed metadata before installation. It verifies
 * each file's presence, size and SHA-256, then the base archive's package, version, minSdk and
 * signer. It then checks compatibility with any copy already installed. The checks run in a fixed
 * order and stop at the first failure, returning a user-facing message through failure. sha256 and
 * signingDigests both produce lowercase hex, so listed hashes and certificate digests only match
 * if they are also lowercase hex. The result flags reinstall when the installed version equals the
 * task's version.
 */
package app.install.validation

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.dalvovio.feature.normenix.data.DownloadTaskStore
import com.dalvovio.feature.normenix.data.PersistedDownloadTask
import domain.FileRole
import java.io.FileInputStream
import java.security.MessageDigest

class InstallValidator(
    val context: Context,
    val store: DownloadTaskStore
) {
    fun validate(task: PersistedDownloadTask): PackageValidationResult {
        // Exactly one BASE file is required; none, or two or more, makes singleOrNull return null
        // and the check fail.
        val base = task.variant.files.singleOrNull { it.role == FileRole.BASE }
            ?: return failure("安装文件不完整，请重新下载")
        task.variant.files.forEach { file ->
            val target = store.completedFile(task, file.fileId)
            // The size is compared before hashing, so a file of the wrong length is rejected
            // without being read.
            if (!target.isFile || target.length() != file.sizeBytes || sha256(target.absolutePath) != file.sha256) {
                return failure("安装文件不完整，请重新下载")
            }
        }
        val path = store.completedFile(task, base.fileId).absolutePath
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
        val archive = context.packageManager.getPackageArchiveInfo(path, flags)?.apply {
            applicationInfo?.sourceDir = path
            applicationInfo?.publicSourceDir = path
        } ?: return failure("安装文件无法识别，请重新下载")

        val archiveVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            archive.longVersionCode
        } else @Suppress("DEPRECATION") archive.versionCode.toLong()
        if (archive.packageName != task.app.packageName || archiveVersion != task.app.versionCode) {
            return failure("安装文件版本不一致，暂时无法安装")
        }
        // A missing applicationInfo counts as minSdk 1. The value must fit the device and also
        // equal the listed minSdk exactly: listed 24 with an archive at 21 fails even on a newer
        // device.
        val archiveSdk = archive.applicationInfo?.minSdkVersion ?: 1
        if (archiveSdk > Build.VERSION.SDK_INT || archiveSdk != task.app.minSdk) {
            return failure("当前设备暂不支持此版本")
        }
        val digests = signingDigests(archive)
        // The listed certificate digest must be among the archive's digests, so an archive with no
        // readable signers always fails.
        if (digests.isEmpty() || task.app.signingCertSha256 !in digests) {
            return failure("安装文件来源校验未通过，已停止安装")
        }

        // getPackageInfo throws when the package is not installed; runCatching turns that into
        // null, and the task is accepted as a fresh install.
        val installed = runCatching {
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageManager.GET_SIGNING_CERTIFICATES
            } else @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
            context.packageManager.getPackageInfo(
                task.app.packageName,
                flags
            )
        }.getOrNull() ?: return PackageValidationResult(isValid = true)
        val installedVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            installed.longVersionCode
        } else @Suppress("DEPRECATION") installed.versionCode.toLong()
        // Downgrades are refused; an equal version passes and is reported as a reinstall.
        if (installedVersion > task.app.versionCode) return failure("下载版本低于当前已安装版本")
        val installedDigests = signingDigests(installed)
        // If the installed package yields no digests, this check is skipped; otherwise at least
        // one digest must be shared.
        if (installedDigests.isNotEmpty() && installedDigests.intersect(digests).isEmpty()) {
            return failure("安装文件与当前应用来源不一致，无法覆盖安装")
        }
        return PackageValidationResult(
            isValid = true,
            reinstall = installedVersion == task.app.versionCode
        )
    }

    companion object {
        fun failure(message: String) = PackageValidationResult(
            isValid = false,
            userMessage = message
        )

        fun signingDigests(info: PackageInfo): Set<String> {
            val signers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signing = info.signingInfo ?: return emptySet()
                // A single signer contributes its whole certificate history, so after key rotation
                // the older certificates still count toward the intersection with the installed
                // app.
                if (signing.hasMultipleSigners()) signing.apkContentsSigners else signing.signingCertificateHistory
            } else {
                @Suppress("DEPRECATION")
                info.signatures
            }
            // Each certificate is hashed on its own; null signers give an empty set.
            return signers?.map {
                MessageDigest.getInstance("SHA-256")
                    .digest(it.toByteArray())
                    .joinToString("") { byte -> "%02x".format(byte) }
            }?.toSet().orEmpty()
        }

        // Hex-encoded SHA-256 of the file at the given path, read in 64 KiB chunks.
        private fun sha256(path: String): String {
            val digest = MessageDigest.getInstance("SHA-256")
            FileInputStream(path).use { stream ->
                val buffer = ByteArray(65536)
                while (true) {
                    val read = stream.read(buffer)
                    // read returns -1 only at end of stream; a short read still updates the digest
                    // with just the bytes read.
                    if (read < 0) {
                        break
                    }
                    digest.update(buffer, 0, read)
                }
            }
            return digest.digest().joinToString("") { byte -> "%02x".format(byte) }
        }
    }
}
