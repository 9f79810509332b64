// Stand-in for gomobile's go.Seq runtime. The Go side is not here: the bound objects' state lives in
// the native-library stand-ins (Robolectric shadows), so references need no counting.
package go;

public final class Seq {
  private Seq() {
  }

  public interface Proxy {
    int incRefnum();
  }

  public static void touch() {
  }

  public static void incGoRef(int refnum, Proxy proxy) {
  }

  public static void trackGoRef(int refnum, Proxy proxy) {
  }
}
