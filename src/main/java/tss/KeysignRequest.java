package tss;

import go.Seq;

/**
 * Java handle for a KeysignRequest held on the native side. Only refnum is kept in Java.
 */
public final class KeysignRequest implements Seq.Proxy {
    static {
        Tss.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    KeysignRequest(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public KeysignRequest() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();
}
