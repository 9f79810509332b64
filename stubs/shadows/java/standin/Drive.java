// Stand-in for the Google Drive v3 REST API, kept in memory: create (metadata only or multipart with
// content), list by a query of name / parent / mimeType / trashed clauses, download (alt=media) and
// delete, each with a bearer token; files in the app-data space need a token of the drive.appdata
// scope (GoogleAuthUtil's stand-in names its scopes in the token). JDK only, so it runs on its own:
//   java stubs/shadows/java/standin/Drive.java PORT
// or in-process with Drive.start(0). It listens on 127.0.0.1 only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Drive {
  private static final class DriveFile {
    String id = UUID.randomUUID().toString().replace("-", "");
    String name = "";
    String mimeType = "application/octet-stream";
    String parent = "root";
    byte[] content = new byte[0];
    String modifiedTime = Instant.now().toString();
    boolean appData;
  }

  private final Map<String, DriveFile> files = new LinkedHashMap<>();

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Integer.parseInt(args[0]));
    System.out.println("drive listening on http://127.0.0.1:" + server.getAddress().getPort());
  }

  /** Starts a Drive stand-in on 127.0.0.1 (port 0: a free one); its base URL is http://127.0.0.1:PORT. */
  public static HttpServer start(int port) throws IOException {
    Drive drive = new Drive();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      try {
        synchronized (drive) {
          drive.handle(exchange);
        }
      } catch (SecurityException e) {
        // Errors come as a flat {"error": message}, not Drive's error object with code, message
        // and errors.
        reply(exchange, 403, "{\"error\":\"" + e.getMessage() + "\"}");
      } catch (RuntimeException e) {
        reply(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
      }
    });
    server.start();
    return server;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    // Any non-empty bearer token is accepted, and the app-data scope is read only as the text
    // drive.appdata in it, while Drive checks the token itself.
    if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
      reply(exchange, 401, "{\"error\":\"unauthenticated\"}");
      return;
    }
    boolean appDataScope = auth.contains("drive.appdata");
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
    byte[] body = exchange.getRequestBody().readAllBytes();
    if (method.equals("POST") && path.equals("/upload/drive/v3/files")) {
      String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
      Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
      if (!boundary.find()) throw new IllegalArgumentException("multipart body expected");
      List<byte[]> parts = parts(body, boundary.group(1));
      if (parts.size() < 2) throw new IllegalArgumentException("metadata and content expected");
      reply(exchange, 200, json(create(new String(parts.get(0), StandardCharsets.UTF_8), parts.get(1), appDataScope)));
    } else if (method.equals("POST") && path.equals("/drive/v3/files")) {
      reply(exchange, 200, json(create(new String(body, StandardCharsets.UTF_8), new byte[0], appDataScope)));
    } else if (method.equals("GET") && path.equals("/drive/v3/files")) {
      // Files are not filtered by the spaces parameter: a listing without spaces=appDataFolder
      // also returns app-data files, while Drive lists them only in that space.
      allow("appDataFolder".equals(query.get("spaces")), appDataScope);
      List<String> found = new ArrayList<>();
      for (DriveFile file : files.values()) {
        if (matches(file, query.getOrDefault("q", ""))) found.add(json(file));
      }
      // There is no paging: every match comes in one reply, with no nextPageToken or
      // incompleteSearch.
      reply(exchange, 200, "{\"files\":[" + String.join(",", found) + "]}");
    } else if (path.startsWith("/drive/v3/files/")) {
      DriveFile file = files.get(path.substring("/drive/v3/files/".length()));
      if (file == null) {
        reply(exchange, 404, "{\"error\":\"notFound\"}");
        return;
      }
      allow(file.appData, appDataScope);
      if (method.equals("DELETE")) {
        files.remove(file.id);
        reply(exchange, 204, "");
      } else if ("media".equals(query.get("alt"))) {
        send(exchange, 200, file.content, file.mimeType);
      } else {
        reply(exchange, 200, json(file));
      }
    } else {
      reply(exchange, 404, "{\"error\":\"notFound\"}");
    }
  }

  /** The app-data space is open only to a token of its scope, as on Drive. */
  private static void allow(boolean appData, boolean appDataScope) {
    if (appData && !appDataScope) throw new SecurityException("insufficientPermissions");
  }

  private DriveFile create(String metadata, byte[] content, boolean appDataScope) {
    DriveFile file = new DriveFile();
    file.name = field(metadata, "name", file.name);
    file.mimeType = field(metadata, "mimeType", file.mimeType);
    Matcher parents = Pattern.compile("\"parents\"\\s*:\\s*\\[\\s*\"([^\"]*)\"").matcher(metadata);
    if (parents.find()) file.parent = parents.group(1);
    file.appData = file.parent.equals("appDataFolder") || (files.containsKey(file.parent) && files.get(file.parent).appData);
    allow(file.appData, appDataScope);
    file.content = content;
    files.put(file.id, file);
    return file;
  }

  /** Whether the file meets every "and" clause of a Drive query this stand-in knows. */
  private static boolean matches(DriveFile file, String q) {
    for (String clause : q.split("\\s+and\\s+")) {
      // The clause forms recognized are "'id' in parents", name or mimeType compared with = or !=,
      // and "trashed = false", which matches every file since nothing is ever trashed; any other
      // form, such as or or contains, gives 400 here, though Drive supports them.
      Matcher m = Pattern.compile("^\\s*(?:'((?:[^'\\\\]|\\\\.)*)'\\s+in\\s+parents|(name|mimeType)\\s*(!?=)\\s*'((?:[^'\\\\]|\\\\.)*)'|trashed\\s*=\\s*false)\\s*$").matcher(clause);
      if (clause.isBlank()) continue;
      if (!m.matches()) throw new IllegalArgumentException("unsupported query: " + clause);
      if (m.group(1) != null && !file.parent.equals(unescape(m.group(1)))) return false;
      if (m.group(2) != null) {
        String actual = m.group(2).equals("name") ? file.name : file.mimeType;
        if (actual.equals(unescape(m.group(4))) != m.group(3).equals("=")) return false;
      }
    }
    return true;
  }

  private static String unescape(String text) {
    return text.replaceAll("\\\\(.)", "$1");
  }

  private static String field(String json, String name, String fallback) {
    Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
    return m.find() ? unescape(m.group(1)) : fallback;
  }

  /**
   * Every reply carries modifiedTime and size whatever the fields parameter asks, while Drive
   * returns only kind, id, name and mimeType by default.
   */
  private static String json(DriveFile file) {
    return "{\"id\":\"" + file.id + "\",\"name\":\"" + file.name.replace("\\", "\\\\").replace("\"", "\\\"")
        + "\",\"mimeType\":\"" + file.mimeType + "\",\"modifiedTime\":\"" + file.modifiedTime
        + "\",\"size\":\"" + file.content.length + "\"}";
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> out = new LinkedHashMap<>();
    if (raw == null) return out;
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    return out;
  }

  /** The bodies of a multipart message, each after its part headers. */
  private static List<byte[]> parts(byte[] body, String boundary) {
    List<byte[]> out = new ArrayList<>();
    byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
    int start = indexOf(body, delimiter, 0);
    while (start >= 0) {
      int next = indexOf(body, delimiter, start + delimiter.length);
      if (next < 0) break;
      byte[] part = Arrays.copyOfRange(body, start + delimiter.length, next);
      int headersEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
      if (headersEnd >= 0) out.add(Arrays.copyOfRange(part, headersEnd + 4, Math.max(headersEnd + 4, part.length - 2)));
      start = next;
    }
    return out;
  }

  private static int indexOf(byte[] data, byte[] pattern, int from) {
    outer:
    for (int i = from; i <= data.length - pattern.length; i++) {
      for (int j = 0; j < pattern.length; j++) {
        if (data[i + j] != pattern[j]) continue outer;
      }
      return i;
    }
    return -1;
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    send(exchange, status, body.getBytes(StandardCharsets.UTF_8), "application/json");
  }

  private static void send(HttpExchange exchange, int status, byte[] body, String contentType) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", contentType);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
