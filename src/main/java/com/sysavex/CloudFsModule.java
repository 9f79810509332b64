/*
 * Gives JavaScript file operations on the signed-in Google account's Drive. Every call that
 * touches the account or the network runs through submit on one background thread, so those calls
 * run one at a time in the order they arrive. Slash-separated paths are resolved folder by folder
 * from the top of the visible or app-data space: folder walks the segments, children queries each
 * level, upload creates folders and files, and find and store combine these. Every Drive request
 * fetches a token via authorized and goes through execute, which turns a non-2xx status into an
 * IOException that rejects the promise.
 */
package com.sysavex;

import android.content.Context;
import android.net.Uri;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Google Drive backup with the react-native-cloud-fs options (scope "visible" or "hidden",
 * targetPath, sourcePath, content, mimeType), over the Drive v3 REST API.
 */
public class CloudFsModule extends NativeCloudFsSpec {
  /** The Drive API's base URL; the cloudfs.driveBaseUrl system property points it elsewhere. */
  static String driveBaseUrl = System.getProperty("cloudfs.driveBaseUrl", "https://www.googleapis.com");

  /**
   * Drive's mime type for folders; it separates folders from files while walking paths and
   * listing.
   */
  private static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";
  /**
   * Token scope for the hidden app-data space.
   */
  private static final String SCOPE_APP_DATA = "https://www.googleapis.com/auth/drive.appdata";
  /**
   * Token scope for files in the user's visible drive.
   */
  private static final String SCOPE_FILE = "https://www.googleapis.com/auth/drive.file";

  private final OkHttpClient http = new OkHttpClient();
  /**
   * One worker thread means two calls never create the same folder at the same moment, but a slow
   * request delays every call queued behind it.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  public CloudFsModule(ReactApplicationContext context) {
    super(context);
  }

  /**
   * Lets a job throw checked exceptions, which submit turns into rejections.
   */
  private interface Job {
    Object run() throws Exception;
  }

  /** Runs a job off the JavaScript thread and settles the promise with its result. */
  private void submit(Promise promise, Job job) {
    executor.execute(() -> {
      try {
        // Whatever the job returns, null included, is what JavaScript receives.
        promise.resolve(job.run());
      } catch (IllegalArgumentException e) {
        // Option errors from targetPath and the sourcePath check get their own code; every other
        // failure, including missing sign-in and HTTP errors, becomes cloudfs_error.
        promise.reject("invalid_options", e.getMessage(), e);
      } catch (Exception e) {
        promise.reject("cloudfs_error", e.getMessage(), e);
      }
    });
  }

  private Context context() {
    return getReactApplicationContext();
  }

  private GoogleSignInAccount account() {
    GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context());
    // Throws before any token request when no account is signed in.
    if (account == null) throw new IllegalStateException("not signed in to Google");
    return account;
  }

  @Override
  public void logout(Promise promise) {
    submit(promise, () -> {
      // Tasks.await blocks the worker until sign-out completes, which is why this runs through
      // submit and not on the calling thread.
      Tasks.await(GoogleSignIn.getClient(context(), GoogleSignInOptions.DEFAULT_SIGN_IN).signOut());
      return true;
    });
  }

  @Override
  public void isAvailable(Promise promise) {
    submit(promise, () -> GoogleSignIn.getLastSignedInAccount(context()) != null);
  }

  @Override
  public void loginIfNeeded(Promise promise) {
    submit(promise, () -> {
      if (GoogleSignIn.getLastSignedInAccount(context()) == null) {
        // If silent sign-in fails, await throws and the promise rejects rather than resolving
        // false.
        Tasks.await(GoogleSignIn.getClient(context(), GoogleSignInOptions.DEFAULT_SIGN_IN).silentSignIn());
      }
      // Reads the account again so the result reflects what the silent sign-in stored.
      return GoogleSignIn.getLastSignedInAccount(context()) != null;
    });
  }

  @Override
  public void getCurrentlySignedInUserData(Promise promise) {
    submit(promise, () -> {
      GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context());
      // No signed-in account resolves null rather than rejecting.
      if (account == null) return null;
      WritableMap user = Arguments.createMap();
      user.putString("email", account.getEmail());
      user.putString("name", account.getDisplayName());
      user.putString("id", account.getId());
      return user;
    });
  }

  // ---- options ----

  private static String string(ReadableMap options, String key) {
    // A missing options map or a missing key both give null.
    return options != null && options.hasKey(key) ? options.getString(key) : null;
  }

  private static String targetPath(ReadableMap options) {
    String path = string(options, "targetPath");
    // An empty path is refused as well, since it names no file; the exception maps to
    // invalid_options.
    if (path == null || path.isEmpty()) throw new IllegalArgumentException("targetPath is required");
    return path;
  }

  private static boolean hidden(ReadableMap options) {
    // Any scope other than "hidden", or none at all, means the visible drive.
    return "hidden".equals(string(options, "scope"));
  }

  private static String parentOf(String path) {
    int slash = path.lastIndexOf('/');
    // A path with no slash sits at the top: "a.txt" gives "" and "backups/a.txt" gives "backups".
    return slash < 0 ? "" : path.substring(0, slash);
  }

  private static String nameOf(String path) {
    // With no slash lastIndexOf is -1, so the whole path is the name; "backups/a.txt" gives
    // "a.txt".
    return path.substring(path.lastIndexOf('/') + 1);
  }

  // ---- Drive ----

  private Request.Builder authorized(HttpUrl url, boolean hidden) throws Exception {
    // Hidden requests ask only for the app-data scope and visible ones only for the file scope.
    return authorized(url, hidden ? SCOPE_APP_DATA : SCOPE_FILE);
  }

  /** A request with a token for the scopes, space-separated. */
  private Request.Builder authorized(HttpUrl url, String scopes) throws Exception {
    // GoogleAuthUtil takes "oauth2:" followed by the space-separated scopes, and getToken blocks,
    // so it must run on the worker.
    String token = GoogleAuthUtil.getToken(context(), account().getAccount(), "oauth2:" + scopes);
    return new Request.Builder().url(url).header("Authorization", "Bearer " + token);
  }

  private String execute(Request request) throws IOException {
    try (Response response = http.newCall(request).execute()) {
      // A missing body counts as empty text; the failure message below carries the status, method
      // and URL, not the body.
      String body = response.body() == null ? "" : response.body().string();
      if (!response.isSuccessful()) {
        throw new IOException("Drive request failed: " + response.code() + " " + request.method() + " " + request.url());
      }
      return body;
    }
  }

  private static HttpUrl.Builder drive(String path) {
    // addPathSegments splits on slashes, so "drive/v3/files/ID" becomes three encoded segments
    // plus the id under the base URL.
    return HttpUrl.get(driveBaseUrl).newBuilder().addPathSegments(path);
  }

  private static String quoted(String value) {
    // Backslashes are doubled before quotes are escaped so the added escapes are not doubled
    // again; it's becomes 'it\'s'.
    return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
  }

  /** The files (and folders) named name, or any, right inside the folder parentId. */
  private JSONArray children(String parentId, String name, boolean hidden) throws Exception {
    // With a null name every untrashed child matches, otherwise only exact names, as in 'root' in
    // parents and trashed = false and name = 'backups'.
    String query = quoted(parentId) + " in parents and trashed = false" + (name == null ? "" : " and name = " + quoted(name));
    // The spaces value follows the hidden flag, so hidden items are only looked for in
    // appDataFolder, and the fields list trims each result to what callers read.
    HttpUrl url = drive("drive/v3/files")
        .addQueryParameter("q", query)
        .addQueryParameter("spaces", hidden ? "appDataFolder" : "drive")
        .addQueryParameter("fields", "files(id,name,mimeType,modifiedTime,size)")
        .build();
    // Throws if the reply has no files array.
    return new JSONObject(execute(authorized(url, hidden).get().build())).getJSONArray("files");
  }

  /** The id of the folder at path (made as needed when create), or null when it is missing. */
  private String folder(String path, boolean hidden, boolean create) throws Exception {
    // root and appDataFolder are Drive's aliases for the top of the visible and hidden spaces.
    String id = hidden ? "appDataFolder" : "root";
    for (String name : path.split("/")) {
      // Empty segments from leading, trailing or doubled slashes are skipped, so "/a//b/" walks a
      // then b.
      if (name.isEmpty()) continue;
      JSONArray found = children(id, name, hidden);
      String next = null;
      for (int i = 0; i < found.length() && next == null; i++) {
        // Only a folder counts: a file with the same name is passed over, and among several
        // matching folders the first returned wins.
        if (FOLDER_MIME_TYPE.equals(found.getJSONObject(i).optString("mimeType"))) next = found.getJSONObject(i).getString("id");
      }
      if (next == null) {
        if (!create) return null;
        // With create set, each missing segment becomes a new folder, so storing "a/b/c.txt" into
        // an empty space makes a, then b inside it.
        next = upload(name, id, FOLDER_MIME_TYPE, null, hidden);
      }
      id = next;
    }
    return id;
  }

  /** Creates a file (with content, or a bare folder) and gives its id. */
  private String upload(String name, String parentId, String mimeType, byte[] content, boolean hidden) throws Exception {
    JSONObject metadata = new JSONObject()
        .put("name", name)
        .put("mimeType", mimeType)
        .put("parents", new JSONArray().put(parentId));
    RequestBody body;
    HttpUrl.Builder url;
    // Null content sends metadata only, which is how folders are made; any content, even zero
    // bytes, takes the multipart upload route.
    if (content == null) {
      url = drive("drive/v3/files");
      body = RequestBody.create(metadata.toString(), MediaType.get("application/json; charset=utf-8"));
    } else {
      url = drive("upload/drive/v3/files").addQueryParameter("uploadType", "multipart");
      // The multipart body carries the JSON metadata first and the file bytes second, using the
      // given mime type for the bytes.
      body = new MultipartBody.Builder().setType(MediaType.get("multipart/related"))
          .addPart(RequestBody.create(metadata.toString(), MediaType.get("application/json; charset=utf-8")))
          .addPart(RequestBody.create(content, MediaType.get(mimeType)))
          .build();
    }
    // fields=id trims the reply to the new item's id, which is what this method returns.
    return new JSONObject(execute(authorized(url.addQueryParameter("fields", "id").build(), hidden).post(body).build())).getString("id");
  }

  /** The id of the file at path, or null. */
  private String find(String path, boolean hidden) throws Exception {
    // Lookups never create folders; a missing folder anywhere on the path means no file.
    String parent = folder(parentOf(path), hidden, false);
    if (parent == null) return null;
    JSONArray found = children(parent, nameOf(path), hidden);
    // With duplicate names the first match is taken, and a folder can match as well as a file.
    return found.length() == 0 ? null : found.getJSONObject(0).getString("id");
  }

  private String store(String path, byte[] content, String mimeType, boolean hidden) throws Exception {
    // Each call creates a new item, so storing to the same path twice leaves two files with one
    // name; a null mime type becomes text/plain.
    return upload(nameOf(path), folder(parentOf(path), hidden, true), mimeType == null ? "text/plain" : mimeType, content, hidden);
  }

  @Override
  public void createFile(ReadableMap options, Promise promise) {
    submit(promise, () -> {
      String path = targetPath(options);
      String content = string(options, "content");
      // Missing content stores an empty file, and text is encoded as UTF-8; the promise resolves
      // with the new file's id.
      return store(path, (content == null ? "" : content).getBytes(StandardCharsets.UTF_8), string(options, "mimeType"), hidden(options));
    });
  }

  @Override
  public void listFiles(ReadableMap options, Promise promise) {
    submit(promise, () -> {
      String path = string(options, "targetPath");
      // Without a targetPath the listing is of the top of the chosen space.
      path = path == null ? "" : path;
      String folder = folder(path, hidden(options), false);
      WritableArray files = Arguments.createArray();
      // A missing folder yields an empty list rather than a rejection.
      JSONArray found = folder == null ? new JSONArray() : children(folder, null, hidden(options));
      for (int i = 0; i < found.length(); i++) {
        JSONObject file = found.getJSONObject(i);
        boolean isFolder = FOLDER_MIME_TYPE.equals(file.optString("mimeType"));
        WritableMap item = Arguments.createMap();
        item.putString("id", file.getString("id"));
        item.putString("name", file.getString("name"));
        // Paths are rebuilt from the requested path, so "backups" and "a.txt" give
        // "backups/a.txt".
        item.putString("path", path.isEmpty() ? file.getString("name") : path + "/" + file.getString("name"));
        // optString yields an empty string when modifiedTime is absent.
        item.putString("lastModified", file.optString("modifiedTime"));
        item.putBoolean("isFile", !isFolder);
        item.putBoolean("isDirectory", isFolder);
        files.pushMap(item);
      }
      WritableMap result = Arguments.createMap();
      result.putString("path", path);
      result.putArray("files", files);
      return result;
    });
  }

  @Override
  public void deleteFromCloud(ReadableMap options, Promise promise) {
    submit(promise, () -> {
      String id = string(options, "id");
      boolean hidden = hidden(options);
      // An explicit id is used as given; otherwise the path is looked up, and a missing targetPath
      // rejects with invalid_options.
      if (id == null) id = find(targetPath(options), hidden);
      if (id == null) throw new IOException("no such file in the cloud");
      // The hidden flag from the options picks the token scope for the delete, and the id goes
      // straight into the URL path.
      execute(authorized(drive("drive/v3/files/" + id).build(), hidden).delete().build());
      return true;
    });
  }

  @Override
  public void fileExists(ReadableMap options, Promise promise) {
    // True only when every folder on the path and the file itself exist.
    submit(promise, () -> find(targetPath(options), hidden(options)) != null);
  }

  /** sourcePath is {path} or {uri} of a local file. */
  @Override
  public void copyToCloud(ReadableMap options, Promise promise) {
    submit(promise, () -> {
      String path = targetPath(options);
      // Without sourcePath, source stays null and both lookups below return null, so the call
      // rejects with invalid_options.
      ReadableMap source = options.hasKey("sourcePath") ? options.getMap("sourcePath") : null;
      String local = string(source, "path");
      if (local == null && string(source, "uri") != null) local = Uri.parse(string(source, "uri")).getPath();
      if (local == null) throw new IllegalArgumentException("sourcePath is required");
      // The whole file is read into memory before the upload starts.
      byte[] content = Files.readAllBytes(new File(local).toPath());
      return store(path, content, string(options, "mimeType"), hidden(options));
    });
  }

  /** Drive keeps no local copies, so there is nothing to sync. */
  @Override
  public void syncCloud(Promise promise) {
    // Resolves true at once, with no network request.
    promise.resolve(true);
  }

  @Override
  public void getIcloudDocument(String filename, Promise promise) {
    // Rejects every call with not_supported.
    promise.reject("not_supported", "iCloud is not available on Android");
  }

  @Override
  public void getGoogleDriveDocument(String fileId, Promise promise) {
    submit(promise, () -> {
      // alt=media asks for the file's bytes rather than its metadata, and they reach JavaScript as
      // a string.
      HttpUrl url = drive("drive/v3/files/" + fileId).addQueryParameter("alt", "media").build();
      // The file may be a visible one or a hidden backup: the token covers both spaces.
      return execute(authorized(url, SCOPE_FILE + " " + SCOPE_APP_DATA).get().build());
    });
  }
}
