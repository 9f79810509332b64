package example

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/** An https server on 127.0.0.1 whose certificate this JVM trusts, serving fixed bodies by path. */
object LocalHttps {
  private const val PASSWORD = "changeit"
  /**
   * This runs when the object is first used, and the trust store properties take effect only if
   * they are set before the JVM's default SSL context is created.
   */
  private val keystore: File = File(Files.createTempDirectory("tls").toFile(), "localhost.p12").also { file ->
    val keytool = File(System.getProperty("java.home"), "bin/keytool").path
    ProcessBuilder(keytool, "-genkeypair", "-alias", "localhost", "-keyalg", "EC", "-dname", "CN=localhost",
      "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-validity", "2", "-storetype", "PKCS12",
      "-keystore", file.path, "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start().waitFor()
    System.setProperty("javax.net.ssl.trustStore", file.path)
    System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
  }

  fun start(bodies: Map<String, ByteArray>): HttpsServer {
    val keys = KeyStore.getInstance("PKCS12").apply { keystore.inputStream().use { load(it, PASSWORD.toCharArray()) } }
    val context = SSLContext.getInstance("TLS").apply {
      init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, PASSWORD.toCharArray()) }.keyManagers, null, null)
    }
    return HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
      httpsConfigurator = HttpsConfigurator(context)
      createContext("/") { exchange ->
        val body = bodies[exchange.requestURI.path]
        // Missing paths answer 404, and a missing or empty body is sent with length -1, meaning no
        // body, because 0 would mean chunked.
        exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong()?.takeIf { it > 0 } ?: -1)
        exchange.responseBody.use { out -> body?.let { out.write(it) } }
      }
      start()
    }
  }

  fun url(server: HttpsServer, path: String) = "https://127.0.0.1:${server.address.port}$path"
}
