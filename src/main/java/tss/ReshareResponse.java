/*
 * Returns the result of a reshare as a handle to a Go object. It has two native string accessors,
 * for the public key and the reshare prefix. Equality, hashing and text output each read both
 * fields through those accessors.
 */
package tss;

import go.Seq;

import java.util.Arrays;

public final class ReshareResponse implements Seq.Proxy {
    static {
        Tss.touch();
    }

    /**
     * Go reference number; Seq tracks it so the Go object stays live while this proxy exists.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Adopts an existing Go object instead of allocating a new one.
     */
    ReshareResponse(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public ReshareResponse() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getPubKey();

    public final native void setPubKey(String v);

    public final native String getResharePrefix();

    public final native void setResharePrefix(String v);

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ReshareResponse)) {
            return false;
        }
        ReshareResponse that = (ReshareResponse) o;
        boolean eq;
        String thisPubKey = this.getPubKey();
        String thatPubKey = that.getPubKey();
        eq = thisPubKey == null ? thatPubKey == null : thisPubKey.equals(thatPubKey);
        if (!eq) {
            return false;
        }
        String thisResharePrefix = this.getResharePrefix();
        String thatResharePrefix = that.getResharePrefix();
        // Reached only if the public keys matched, with null treated as equal to null.
        eq = thisResharePrefix == null ? thatResharePrefix == null : thisResharePrefix.equals(thatResharePrefix);
        return eq;
    }

    @Override
    public int hashCode() {
        // Consistent with equals; two null fields hash to 31^2 = 961.
        return Arrays.hashCode(new Object[]{getPubKey(), getResharePrefix()});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // A trailing comma follows each field, for example
        // ReshareResponse{PubKey:null,ResharePrefix:null,}.
        b.append("ReshareResponse").append("{");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("ResharePrefix:").append(getResharePrefix()).append(",");
        return b.append("}").toString();
    }
}
