/*
 * Holds one signing result as a Java handle to a Go-side object, named by refnum. Every getter and
 * setter is a native call that reads or writes that object's field, so no field value is held in
 * Java. The static block calls Tss.touch, which forces Tss to initialise before any instance
 * exists. equals, hashCode and toString all read the five string fields through those native
 * getters.
 */
package tss;

import go.Seq;

import java.util.Arrays;

public final class KeysignResponse implements Seq.Proxy {
    static {
        Tss.touch();
    }

    /**
     * Go reference number for the backing object; it is registered with Seq so the Go object stays
     * alive while this proxy is reachable.
     */
    private final int refnum;

    @Override
    public final int incRefnum() {
        // Called when this proxy is handed back across the boundary, so the native side holds its
        // own count on the same object.
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a Go object that already exists under refnum instead of creating a new one.
     */
    KeysignResponse(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Creates a fresh Go object through __New and tracks the number it returns.
     */
    public KeysignResponse() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public final native String getMsg();

    public final native void setMsg(String v);

    public final native String getR();

    public final native void setR(String v);

    public final native String getS();

    public final native void setS(String v);

    public final native String getDerSignature();

    public final native void setDerSignature(String v);

    public final native String getRecoveryID();

    public final native void setRecoveryID(String v);

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof KeysignResponse)) {
            return false;
        }
        KeysignResponse that = (KeysignResponse) o;
        boolean eq;
        String thisMsg = this.getMsg();
        String thatMsg = that.getMsg();
        // Null-safe: two null values count as equal, and the first field that differs ends the
        // comparison early.
        eq = thisMsg == null ? thatMsg == null : thisMsg.equals(thatMsg);
        if (!eq) {
            return false;
        }
        String thisR = this.getR();
        String thatR = that.getR();
        eq = thisR == null ? thatR == null : thisR.equals(thatR);
        if (!eq) {
            return false;
        }
        String thisS = this.getS();
        String thatS = that.getS();
        eq = thisS == null ? thatS == null : thisS.equals(thatS);
        if (!eq) {
            return false;
        }
        String thisDerSignature = this.getDerSignature();
        String thatDerSignature = that.getDerSignature();
        eq = thisDerSignature == null ? thatDerSignature == null : thisDerSignature.equals(thatDerSignature);
        if (!eq) {
            return false;
        }
        String thisRecoveryID = this.getRecoveryID();
        String thatRecoveryID = that.getRecoveryID();
        eq = thisRecoveryID == null ? thatRecoveryID == null : thisRecoveryID.equals(thatRecoveryID);
        return eq;
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields in the same order that equals compares them, and a null
        // field adds 0. With all five null the result is 31^5 = 28629151.
        return Arrays.hashCode(new Object[]{getMsg(), getR(), getS(), getDerSignature(), getRecoveryID()});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        // Every field, the last included, is followed by a comma. With all fields null the output
        // is KeysignResponse{Msg:null,R:null,S:null,DerSignature:null,RecoveryID:null,}.
        b.append("KeysignResponse").append("{");
        b.append("Msg:").append(getMsg()).append(",");
        b.append("R:").append(getR()).append(",");
        b.append("S:").append(getS()).append(",");
        b.append("DerSignature:").append(getDerSignature()).append(",");
        b.append("RecoveryID:").append(getRecoveryID()).append(",");
        return b.append("}").toString();
    }
}
