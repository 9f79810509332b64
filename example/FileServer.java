// A local file server for runs and tests of downloads: files of a folder under /ranged/ (answers
// Range requests with 206) and under /plain/ (ignores Range). JDK only:
//   java example/FileServer.java PORT FOLDER
package example;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FileServer {
  private FileServer() {
  }

  public static void main(String[] args) throws IOException {
    start(Integer.parseInt(args[0]), new File(args[1]));
  }

  public static HttpServer start(int port, File folder) throws IOException {
    // Binds to the loopback address only, so the server can be reached from this machine alone; a
    // backlog of 0 leaves the system default.
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      String path = exchange.getRequestURI().getPath();
      boolean ranged = path.startsWith("/ranged/");
      // The /ranged/ or /plain/ prefix is removed to find the file in folder. A path with neither
      // prefix resolves as it stands: "/a.bin" names folder/a.bin and is served without ranges.
      File file = new File(folder, path.replaceFirst("^/(ranged|plain)/", ""));
      // A path whose canonical form lies outside folder, for example through "..", gets the same
      // bodiless 404 as a missing file.
      if (!file.isFile() || !file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
        return;
      }
      byte[] body = Files.readAllBytes(file.toPath());
      // String.valueOf turns a missing Range header into the text "null", which does not match, so
      // the whole file is sent with 200. Only a single "bytes=start-" or "bytes=start-end" range
      // matches.
      Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
      int status = 200;
      if (ranged && range.matches()) {
        int start = Integer.parseInt(range.group(1));
        // An open end means the last byte, and an end past the file is clamped. For example,
        // "bytes=100-" on a 1000-byte file gives 100-999 and "bytes 100-999/1000".
        int end = range.group(2).isEmpty() ? body.length - 1 : Math.min(body.length - 1, Integer.parseInt(range.group(2)));
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        body = Arrays.copyOfRange(body, start, end + 1);
        status = 206;
      }
      // HttpServer reads -1 as no body, while 0 would mean a chunked body of unknown length.
      exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }
}
