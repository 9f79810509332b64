/*
 * Stores one party's saved key state in a Go-side object reached through refnum. The four string
 * fields are read and written through native accessors on each call. Class loading first
 * initialises Tss, so the native methods are ready before either constructor runs. Equality,
 * hashing and text output all go through those accessors, in the fixed field order PubKey,
 * LocalPartyKey, ChainCodeHex, ResharePrefix.
 */
package tss;

import go.Seq;

import java.util.Arrays;

public final class LocalState implements Seq.Proxy {
    static {
        Tss.touch();
    }

    /**
     * Handle to the Go object; trackGoRef keeps that object alive for as long as this proxy can
     * still be reached.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Adopts an existing Go object by its number; no new object is created on the native side.
     */
    LocalState(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Allocates a new Go object through __New and registers the returned number.
     */
    public LocalState() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getPubKey();

    public final native void setPubKey(String v);

    public final native String getLocalPartyKey();

    public final native void setLocalPartyKey(String v);

    public final native String getChainCodeHex();

    public final native void setChainCodeHex(String v);

    public final native String getResharePrefix();

    public final native void setResharePrefix(String v);

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof LocalState)) {
            return false;
        }
        LocalState that = (LocalState) o;
        boolean eq;
        String thisPubKey = this.getPubKey();
        String thatPubKey = that.getPubKey();
        // Fields are compared one at a time, with null matching only null, and the method returns
        // false at the first difference.
        eq = thisPubKey == null ? thatPubKey == null : thisPubKey.equals(thatPubKey);
        if (!eq) {
            return false;
        }
        String thisLocalPartyKey = this.getLocalPartyKey();
        String thatLocalPartyKey = that.getLocalPartyKey();
        eq = thisLocalPartyKey == null ? thatLocalPartyKey == null : thisLocalPartyKey.equals(thatLocalPartyKey);
        if (!eq) {
            return false;
        }
        String thisChainCodeHex = this.getChainCodeHex();
        String thatChainCodeHex = that.getChainCodeHex();
        eq = thisChainCodeHex == null ? thatChainCodeHex == null : thisChainCodeHex.equals(thatChainCodeHex);
        if (!eq) {
            return false;
        }
        String thisResharePrefix = this.getResharePrefix();
        String thatResharePrefix = that.getResharePrefix();
        eq = thisResharePrefix == null ? thatResharePrefix == null : thisResharePrefix.equals(thatResharePrefix);
        return eq;
    }

    @Override
    public int hashCode() {
        // Hashes the four fields that equals checks, which keeps the two consistent. Four null
        // fields give 31^4 = 923521.
        return Arrays.hashCode(new Object[]{getPubKey(), getLocalPartyKey(), getChainCodeHex(), getResharePrefix()});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // A trailing comma follows each field, so the text always ends in ",}".
        b.append("LocalState").append("{");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("LocalPartyKey:").append(getLocalPartyKey()).append(",");
        b.append("ChainCodeHex:").append(getChainCodeHex()).append(",");
        b.append("ResharePrefix:").append(getResharePrefix()).append(",");
        return b.append("}").toString();
    }
}
