// Stand-in for the MPC relay server that MpcRelayClient talks to (sessions, committees, completion,
// messages and setup messages), kept in memory. JDK only, so it runs on its own:
//   java stubs/shadows/java/standin/Relay.java PORT
// or in-process with Relay.start(0). It listens on 127.0.0.1 only.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Relay {
  private static final Pattern STRING = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"");

  private final Map<String, Set<String>> participants = new ConcurrentHashMap<>();
  private final Map<String, List<String>> committees = new ConcurrentHashMap<>();
  private final Map<String, Set<String>> completed = new ConcurrentHashMap<>();
  /** Messages by session and receiver, each the JSON the sender posted, in arrival order. */
  private final Map<String, List<String>> messages = new ConcurrentHashMap<>();
  private final Map<String, String> setupMessages = new ConcurrentHashMap<>();

  public static void main(String[] args) throws IOException {
    HttpServer server = start(Integer.parseInt(args[0]));
    System.out.println("relay listening on http://127.0.0.1:" + server.getAddress().getPort());
  }

  /** Starts a relay on 127.0.0.1 (port 0: a free one); its URL is http://127.0.0.1:PORT. */
  public static HttpServer start(int port) throws IOException {
    Relay relay = new Relay();
    HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    server.createContext("/", exchange -> {
      try {
        relay.handle(exchange);
      } catch (RuntimeException e) {
        reply(exchange, 500, String.valueOf(e.getMessage()));
      }
    });
    server.start();
    return server;
  }

  private void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
    String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    String messageId = exchange.getRequestHeaders().getFirst("message_id");
    String first = path[0];
    if (path.length == 1 && !first.isEmpty()) {
      // POST /{session} registers parties; GET lists them.
      Set<String> parties = participants.computeIfAbsent(first, k -> new LinkedHashSet<>());
      synchronized (parties) {
        if (method.equals("POST")) parties.addAll(strings(body));
        reply(exchange, method.equals("POST") ? 201 : 200, array(parties));
      }
    } else if (path.length == 2 && first.equals("start")) {
      if (method.equals("POST")) committees.put(path[1], strings(body));
      List<String> committee = committees.get(path[1]);
      reply(exchange, committee == null ? 404 : 200, committee == null ? "" : array(committee));
    } else if (path.length == 2 && first.equals("complete")) {
      Set<String> parties = completed.computeIfAbsent(path[1], k -> new LinkedHashSet<>());
      synchronized (parties) {
        if (method.equals("POST")) parties.addAll(strings(body));
        reply(exchange, 200, array(parties));
      }
    } else if (first.equals("setup-message") && path.length == 2) {
      String key = path[1] + "/" + (messageId == null ? "" : messageId);
      if (method.equals("POST")) {
        setupMessages.put(key, body);
        reply(exchange, 201, "");
      } else {
        String setup = setupMessages.get(key);
        reply(exchange, setup == null ? 404 : 200, setup == null ? "" : setup);
      }
    } else if (first.equals("message") && path.length >= 2) {
      String session = path[1] + "/" + (messageId == null ? "" : messageId);
      if (method.equals("POST") && path.length == 2) {
        for (String to : strings(field(body, "to", "\\[(.*?)\\]"))) {
          List<String> queue = messages.computeIfAbsent(session + "/" + to, k -> new ArrayList<>());
          synchronized (queue) {
            queue.add(body);
          }
        }
        reply(exchange, 202, "");
      } else if (method.equals("GET") && path.length == 3) {
        List<String> queue = messages.computeIfAbsent(session + "/" + path[2], k -> new ArrayList<>());
        synchronized (queue) {
          reply(exchange, 200, "[" + String.join(",", queue) + "]");
        }
      } else if (method.equals("DELETE") && path.length == 4) {
        List<String> queue = messages.computeIfAbsent(session + "/" + path[2], k -> new ArrayList<>());
        synchronized (queue) {
          queue.removeIf(message -> path[3].equals(field(message, "hash", "\"([^\"]*)\"")));
        }
        reply(exchange, 200, "");
      } else {
        reply(exchange, 404, "");
      }
    } else {
      reply(exchange, 404, "");
    }
  }

  /** The raw value of a top-level field of a JSON object, as the pattern after its colon captures it. */
  private static String field(String json, String name, String valuePattern) {
    Matcher matcher = Pattern.compile("\"" + name + "\"\\s*:\\s*" + valuePattern).matcher(json);
    return matcher.find() ? matcher.group(1) : "";
  }

  /** The strings of a JSON array of strings. */
  private static List<String> strings(String json) {
    List<String> out = new ArrayList<>();
    Matcher matcher = STRING.matcher(json);
    while (matcher.find()) out.add(matcher.group(1).replaceAll("\\\\(.)", "$1"));
    return out;
  }

  private static String array(Iterable<String> values) {
    List<String> quoted = new ArrayList<>();
    for (String value : values) quoted.add("\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
    return "[" + String.join(",", quoted) + "]";
  }

  private static void reply(HttpExchange exchange, int status, String body) throws IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }
}
