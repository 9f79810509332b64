/*
 * Carries one outgoing protocol message as a handle to a Go object. It holds a raw byte payload,
 * the sender and receiver strings, and a broadcast flag. Each accessor is a native call on that
 * object. Equality and hashing both treat the payload by content, not by array identity, so two
 * messages with equal bytes and equal other fields match.
 */
package tss;

import go.Seq;

import java.util.Arrays;

public final class MessageFromTss implements Seq.Proxy {
    static {
        Tss.touch();
    }

    /**
     * Number of the backing Go object, tracked through Seq for the life of this proxy.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps an existing Go object by number.
     */
    MessageFromTss(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a new backing object via __New.
     */
    public MessageFromTss() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native byte[] getWireBytes();

    public final native void setWireBytes(byte[] v);

    public final native String getFrom();

    public final native void setFrom(String v);

    public final native String getTo();

    public final native void setTo(String v);

    public final native boolean getIsBroadcast();

    public final native void setIsBroadcast(boolean v);

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof MessageFromTss)) {
            return false;
        }
        MessageFromTss that = (MessageFromTss) o;
        boolean eq;
        byte[] thisWireBytes = this.getWireBytes();
        byte[] thatWireBytes = that.getWireBytes();
        // Arrays.equals compares the payloads element by element. Two null arrays are equal; a
        // null array never equals a non-null one.
        eq = thisWireBytes == null ? thatWireBytes == null : Arrays.equals(thisWireBytes, thatWireBytes);
        if (!eq) {
            return false;
        }
        String thisFrom = this.getFrom();
        String thatFrom = that.getFrom();
        eq = thisFrom == null ? thatFrom == null : thisFrom.equals(thatFrom);
        if (!eq) {
            return false;
        }
        String thisTo = this.getTo();
        String thatTo = that.getTo();
        eq = thisTo == null ? thatTo == null : thisTo.equals(thatTo);
        if (!eq) {
            return false;
        }
        boolean thisIsBroadcast = this.getIsBroadcast();
        boolean thatIsBroadcast = that.getIsBroadcast();
        // The flag is a primitive, so it is compared directly with no null case.
        return thisIsBroadcast == thatIsBroadcast;
    }

    /**
     * Boolean hashes as 1231 for true and 1237 for false, so two messages that differ only in the
     * flag get different hashes.
     */
    @Override
    public int hashCode() {
        // The flag is boxed into the array alongside the other three fields; the payload is hashed by content.
        return Arrays.deepHashCode(new Object[]{getWireBytes(), getFrom(), getTo(), getIsBroadcast()});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MessageFromTss").append("{");
        b.append("WireBytes:").append(getWireBytes()).append(",");
        b.append("From:").append(getFrom()).append(",");
        b.append("To:").append(getTo()).append(",");
        b.append("IsBroadcast:").append(getIsBroadcast()).append(",");
        return b.append("}").toString();
    }
}
