package app.qrcode

import app.qrcode2.QrContentType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules that the scan result rests on: content type detection and Wi-Fi payload parsing. */
class QrContentUtilsTest {
    @Test
    fun detectsTypeByPrefixInAnyCase() {
        assertEquals(QrContentType.Wifi, QrContentUtils.detectType("  wifi:S:Home;;"))
        assertEquals(QrContentType.Contact, QrContentUtils.detectType("BEGIN:VCARD\nFN:A\nEND:VCARD"))
        assertEquals(QrContentType.Location, QrContentUtils.detectType("GEO:1,2"))
        assertEquals(QrContentType.Link, QrContentUtils.detectType("HTTPS://example.org"))
        assertEquals(QrContentType.Text, QrContentUtils.detectType("ftp://example.org"))
    }

    @Test
    fun parsesWifiWithEscapesAndDefaults() {
        val wifi = QrContentUtils.parseWifiConfig("WIFI:T:WPA;S:Home\\;Net;P:p\\:w;H:TRUE;;")!!
        assertEquals("Home;Net", wifi.ssid)
        assertEquals("p:w", wifi.password)
        assertEquals("WPA", wifi.encryption)
        assertTrue(wifi.hidden)
        assertEquals("Home", QrContentUtils.parseWifiConfig("wifi:S:Home;;")!!.ssid)
        val open = QrContentUtils.parseWifiConfig("WIFI:S:Cafe")!!
        assertEquals("", open.password)
        assertEquals("未指定", open.encryption)
        assertFalse(open.hidden)
    }

    @Test
    fun rejectsPayloadWithoutSsidOrPrefix() {
        assertNull(QrContentUtils.parseWifiConfig("WIFI:T:WPA;P:x;;"))
        assertNull(QrContentUtils.parseWifiConfig("S:Home;"))
    }
}
