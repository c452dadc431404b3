/*
 * Runs the network diagnosis screen against a local server. Its origin is set through
 * ServerOverride.PROPERTY when the test class is built and cleared after each test.
 * connectEthernet makes the active network report Ethernet with internet and validated
 * capabilities. One test checks the shown results and the requests the server logged; the other
 * stops the server first and expects failure messages.
 */
package com.dalvovio.appinspector

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import appconfig.ServerOverride
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.LocalAppServer

/** Network diagnosis against the diagnosis service, here the loopback stand-in. */
class NetworkDiagnosisTest : AppTest() {
    private val server = LocalAppServer().start().also { System.setProperty(ServerOverride.PROPERTY, it.origin) }

    @After fun stopServer() { server.stop(); System.clearProperty(ServerOverride.PROPERTY) }

    /** The device is on a validated Ethernet network. */
    private fun connectEthernet() {
        val cm = rule.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to whichever network activeNetwork reports, so the app
        // sees that network as validated Ethernet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    @Test
    fun diagnosisShowsThePublicIpTheServiceSawAndAScore() {
        connectEthernet()
        acceptConsent()
        tap("网络诊断")
        tap("开始检测网络")
        waitForText("127.0.0.1")
        waitForText("平均响应", substring = true)
        waitForText("分", substring = true)
        // One reachability probe, the IP lookup, and five latency samples reached the service.
        assertEquals(6, server.requests.count { it == "GET /app-inspector/generate_204" })
        assertEquals(1, server.requests.count { it == "GET /app-inspector/api/v1/network/ip-info" })
    }

    @Test
    fun anUnreachableServiceIsShownAsFailed() {
        // The server is stopped before anything runs, so every request to its origin fails.
        server.stop()
        connectEthernet()
        acceptConsent()
        tap("网络诊断")
        tap("开始检测网络")
        waitForText("请求失败")
        waitForText("诊断服务无响应")
    }
}
