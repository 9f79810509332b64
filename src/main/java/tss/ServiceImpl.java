/*
 * Concrete service backed by a Go object through refnum. Its public constructor allocates a bare
 * one via __New, while Tss.newService returns one built with a messenger and a state accessor.
 * Beyond the Service methods it adds two reshare operations that exist only on this class, so a
 * caller holding just a Service reference cannot reach them.
 */
package tss;

import go.Seq;

import java.util.Arrays;

public final class ServiceImpl implements Seq.Proxy, Service {
    static {
        Tss.touch();
    }

    private final int refnum;

    @Override
    public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    ServiceImpl(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }

    public ServiceImpl() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    @Override
    public native void applyData(String localstate) throws java.lang.Exception;

    @Override
    public native KeygenResponse keygenECDSA(KeygenRequest req) throws java.lang.Exception;

    @Override
    public native KeygenResponse keygenEdDSA(KeygenRequest req) throws java.lang.Exception;

    @Override
    public native KeysignResponse keysignECDSA(KeysignRequest req) throws java.lang.Exception;

    @Override
    public native KeysignResponse keysignEdDSA(KeysignRequest req) throws java.lang.Exception;

    public native ReshareResponse reshareECDSA(ReshareRequest req) throws java.lang.Exception;

    public native ReshareResponse resharingEdDSA(ReshareRequest req) throws java.lang.Exception;

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ServiceImpl)) {
            return false;
        }
        ServiceImpl that = (ServiceImpl) o;
        // No fields are compared, so any two ServiceImpl instances are equal, whatever Go objects
        // back them.
        return true;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so every instance hashes to 1, which agrees with
        // equals.
        return Arrays.hashCode(new Object[]{});
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ServiceImpl").append("{");
        return b.append("}").toString();
    }
}
