package com.dalvovio.appinspector

import app.navigation.NavigateToNormeNix
import appconfig.ResourceStrings
import appconfig.ServerOverride
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import server.LocalAppServer
import java.util.Base64

/**
 * Download apps: the catalogue from the loopback stand-in, through requests signed with the
 * app secret that the app and the stand-in share. No screen opens the route: the test navigates
 * with the app's own NavigateToNormeNix.
 */
class DownloadAppsTest : AppTest() {
    init { System.setProperty(ResourceStrings.APP_SECRET_PROPERTY, "catalogue-test-secret") }

    private lateinit var server: LocalAppServer
    private val catalogueRequests get() = server.requests.count { it == "GET /app-inspector/api/v1/download-apps/list" }

    @After fun stopServer() { server.stop(); System.clearProperty(ServerOverride.PROPERTY) }

    private fun openDownloads(server: LocalAppServer) {
        this.server = server.start()
        System.setProperty(ServerOverride.PROPERTY, server.origin)
        acceptConsent()
        rule.runOnUiThread { NavigateToNormeNix(rule.activity.navController)() }
    }

    /** A catalogue app whose artifact manifest names the release key but was not signed with it. */
    private fun app(n: Int) = LocalAppServer.CatalogueApp(
        "tool-$n", "测试工具$n", "com.example.tool$n", "1.$n.0", n.toLong(), ByteArray(1024 * n) { it.toByte() },
        "%064x".format(n), "release-key-2026-08", "ECDSA_P256_SHA256", Base64.getEncoder().encodeToString(ByteArray(72) { n.toByte() }),
    )

    @Test
    fun theSignedCatalogueLoadsAndItsUnverifiedItemsAreLeftOut() {
        openDownloads(LocalAppServer().apply { publish(app(1)); publish(app(2)) })
        waitForText("暂无可用应用")
        assertEquals(1, catalogueRequests)
        assertTrue(server.requests.none { it.startsWith("GET /files/") })
    }

    @Test
    fun aCatalogueRequestSignedWithAnotherSecretIsRefused() {
        openDownloads(LocalAppServer(appSecret = "another-secret").apply { publish(app(1)) })
        waitForText("应用清单加载失败")
        waitForText("加载失败，请检查网络后重试")
        assertEquals(1, catalogueRequests)
    }
}
