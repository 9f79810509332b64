/*
 * Calls the network modules through the Host and checks the answers against the JVM's own view.
 * Ping and TCP connect must return an Int or a rejection code. PBKDF2 is checked against known
 * vectors and DNS against localhost. Network info is checked against this machine's interfaces and
 * a Robolectric Wi-Fi state. rejection() keeps the answer after its first space, where a
 * rejection's code follows the word rejected.
 */
package example

import android.content.Context
import android.net.DhcpInfo
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class NetworkModulesTest {
  private val host = Host()

  private fun rejection(line: String) = host.line(line).substringAfter(' ')

  @Test
  fun pingTimesAnEchoAndRejectsABadAddress() {
    assertTrue(host.call("""{"call": "RNReactNativePing.start", "args": ["127.0.0.1", {"timeout": 1000}]}""") is Int)
    assertTrue(rejection("""{"call": "RNReactNativePing.start", "args": ["bad address!", {}]}""").startsWith("rejected bad_address"))
    // A non-numeric timeout is not refused as a bad address but comes back as a general
    // ping_error.
    assertTrue(rejection("""{"call": "RNReactNativePing.start", "args": ["127.0.0.1", {"timeout": "fast"}]}""").startsWith("rejected ping_error"))
  }

  @Test
  fun pbkdf2DerivesKnownVectorsAndRejectsUnknownAlgorithms() {
    // RFC 6070: "password", "salt", 2 iterations, 20 bytes.
    assertEquals("6mwBTcctb4zNHtkqzh1B8NjeiVc=", host.call("""{"call": "Pbkdf2.derive", "args": ["cGFzc3dvcmQ=", "c2FsdA==", 2, 160, "sha1"]}"""))
    // RFC 7914 section 11: "passwd", "salt", 1 iteration, 64 bytes of PBKDF2-HMAC-SHA256.
    assertEquals(
      "VawEblbjCJ/sFpHCJUS2BflBhSFt3gRl5oudV8INrLxJypzM8Xm2RZkWZLOdd+8xfHG4RbHjC9UJESBB06GXgw==",
      host.call("""{"call": "Pbkdf2.derive", "args": ["cGFzc3dk", "c2FsdA==", 1, 512, "sha256"]}"""),
    )
    // The arguments are base64 password, base64 salt, iterations, key length in bits and hash, so
    // 160 asks for 20 bytes; md5 is not accepted as a hash.
    assertEquals("rejected unsupported_algorithm: unsupported algorithm: md5",
      rejection("""{"call": "Pbkdf2.derive", "args": ["cGFzc3dvcmQ=", "c2FsdA==", 1, 160, "md5"]}"""))
  }

  @Test
  fun dnsLookupResolvesLocalhostAndRejectsUnknownHosts() {
    val addresses = host.call("""{"call": "RNDnsLookup.getIpAddresses", "args": ["localhost"]}""").toString()
    assertTrue(addresses, addresses.contains("127.0.0.1") || addresses.contains("0:0:0:0:0:0:0:1"))
    // .invalid is a reserved top-level name, so the lookup cannot resolve.
    assertTrue(rejection("""{"call": "RNDnsLookup.getIpAddresses", "args": ["no-such-host.invalid"]}""").startsWith("rejected unknown_host"))
  }

  @Test
  fun networkInfoAnswersFromInterfacesAndWifi() {
    // This device's addresses: link-local ones are not.
    fun own(family: Class<*>) = NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp && !it.isLoopback }
      .flatMap { it.inetAddresses.toList() }.filter { family.isInstance(it) && !it.isLinkLocalAddress }.map { it.hostAddress.substringBefore('%') }
    // The module must give the first non-link-local address of an up, non-loopback interface,
    // without any %zone suffix, or null when there is none.
    assertEquals(own(Inet4Address::class.java).firstOrNull(), host.call("""{"call": "SolvoTor.getIPV4Address"}"""))
    assertEquals(own(Inet6Address::class.java).firstOrNull(), host.call("""{"call": "SolvoTor.getIPV6Address"}"""))
    // Before any Wi-Fi connection info is set, the SSID is null.
    assertEquals(null, host.call("""{"call": "SolvoTor.getSSID"}"""))

    val wifi = host.context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    val info = ShadowWifiInfo.newInstance()
    shadowOf(info).setSSID("home")
    shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff")
    shadowOf(info).setFrequency(2437)
    shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"))
    shadowOf(wifi).setConnectionInfo(info)
    // DhcpInfo keeps the gateway as one packed int, which getGatewayIPAddress must turn back into
    // dotted form.
    shadowOf(wifi).setDhcpInfo(DhcpInfo().apply { gateway = 0x0101a8c0 })
    assertEquals("home", host.call("""{"call": "SolvoTor.getSSID"}"""))
    assertEquals("aa:bb:cc:dd:ee:ff", host.call("""{"call": "SolvoTor.getBSSID"}"""))
    // The frequency comes back as a Double, 2437.0.
    assertEquals(2437.0, host.call("""{"call": "SolvoTor.getFrequency"}"""))
    assertEquals("192.168.1.23", host.call("""{"call": "SolvoTor.getWIFIIPV4Address"}"""))
    assertEquals("192.168.1.1", host.call("""{"call": "SolvoTor.getGatewayIPAddress"}"""))
  }

  @Test
  fun tcpSocketTimesAConnectAndRejectsAClosedPort() {
    // Binding port 0 and closing at once gives a port with nothing listening on it.
    val closed = ServerSocket(0).use { it.localPort }
    // While this server is open the connect succeeds and returns an Int.
    ServerSocket(0).use { server ->
      assertTrue(host.call("""{"call": "ValsaLix.connectWithTimeout", "args": ["127.0.0.1", ${server.localPort}, 1000]}""") is Int)
    }
    assertTrue(rejection("""{"call": "ValsaLix.connectWithTimeout", "args": ["127.0.0.1", $closed, 1000]}""").startsWith("rejected connect_error"))
  }
}
