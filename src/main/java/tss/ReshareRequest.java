/*
 * Bundles the inputs for one reshare run as a Go-side object addressed by refnum. It holds seven
 * string fields: the public key, the local party ID, the new and old party lists, the chain code,
 * and the current and new reshare prefixes. Each party list is held as a single string, not a
 * collection. Getters and setters are native, so each read reaches the Go object. Loading the
 * class first initialises Tss. equals and hashCode walk the seven fields in one shared order, and
 * toString prints them in that same order.
 */
package tss;

import go.Seq;

import java.util.Arrays;

public final class ReshareRequest implements Seq.Proxy {
    static {
        Tss.touch();
    }

    /**
     * Handle to the Go object; it is registered with Seq on construction so the object outlives no
     * proxy that still refers to it.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        // Raises the Go-side count before the same number is passed back to native code.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an already existing Go object under the given number.
     */
    ReshareRequest(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a new, separate Go object through __New and tracks it.
     */
    public ReshareRequest() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getPubKey();

    public final native void setPubKey(String v);

    public final native String getLocalPartyID();

    public final native void setLocalPartyID(String v);

    public final native String getNewParties();

    public final native void setNewParties(String v);

    public final native String getChainCodeHex();

    public final native void setChainCodeHex(String v);

    public final native String getOldParties();

    public final native void setOldParties(String v);

    public final native String getResharePrefix();

    public final native void setResharePrefix(String v);

    public final native String getNewResharePrefix();

    public final native void setNewResharePrefix(String v);

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ReshareRequest)) {
            return false;
        }
        ReshareRequest that = (ReshareRequest) o;
        boolean eq;
        String thisPubKey = this.getPubKey();
        String thatPubKey = that.getPubKey();
        // A null field equals only null, and the method stops at the first mismatch, so the later
        // native getters are not called.
        eq = thisPubKey == null ? thatPubKey == null : thisPubKey.equals(thatPubKey);
        if (!eq) {
            return false;
        }
        String thisLocalPartyID = this.getLocalPartyID();
        String thatLocalPartyID = that.getLocalPartyID();
        eq = thisLocalPartyID == null ? thatLocalPartyID == null : thisLocalPartyID.equals(thatLocalPartyID);
        if (!eq) {
            return false;
        }
        String thisNewParties = this.getNewParties();
        String thatNewParties = that.getNewParties();
        eq = thisNewParties == null ? thatNewParties == null : thisNewParties.equals(thatNewParties);
        if (!eq) {
            return false;
        }
        String thisChainCodeHex = this.getChainCodeHex();
        String thatChainCodeHex = that.getChainCodeHex();
        eq = thisChainCodeHex == null ? thatChainCodeHex == null : thisChainCodeHex.equals(thatChainCodeHex);
        if (!eq) {
            return false;
        }
        String thisOldParties = this.getOldParties();
        String thatOldParties = that.getOldParties();
        eq = thisOldParties == null ? thatOldParties == null : thisOldParties.equals(thatOldParties);
        if (!eq) {
            return false;
        }
        String thisResharePrefix = this.getResharePrefix();
        String thatResharePrefix = that.getResharePrefix();
        eq = thisResharePrefix == null ? thatResharePrefix == null : thisResharePrefix.equals(thatResharePrefix);
        if (!eq) {
            return false;
        }
        String thisNewResharePrefix = this.getNewResharePrefix();
        String thatNewResharePrefix = that.getNewResharePrefix();
        eq = thisNewResharePrefix == null ? thatNewResharePrefix == null : thisNewResharePrefix.equals(thatNewResharePrefix);
        return eq;
    }

    @Override
    public int hashCode() {
        // Hashes all seven fields in equals order. Arithmetic wraps on overflow: with every field
        // null the value is 31^7 = 27512614111, which becomes 1742810335 as an int.
        return Arrays.hashCode(new Object[]{getPubKey(), getLocalPartyID(), getNewParties(), getChainCodeHex(), getOldParties(), getResharePrefix(), getNewResharePrefix()});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Each field is written as Name:value followed by a comma, so the result ends with ",}"
        // even after the last field.
        b.append("ReshareRequest").append("{");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("LocalPartyID:").append(getLocalPartyID()).append(",");
        b.append("NewParties:").append(getNewParties()).append(",");
        b.append("ChainCodeHex:").append(getChainCodeHex()).append(",");
        b.append("OldParties:").append(getOldParties()).append(",");
        b.append("ResharePrefix:").append(getResharePrefix()).append(",");
        b.append("NewResharePrefix:").append(getNewResharePrefix()).append(",");
        return b.append("}").toString();
    }
}
