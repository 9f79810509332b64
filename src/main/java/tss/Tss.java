/*
 * Static entry point to the native library. Its static block runs once, on first use, and every
 * proxy class reaches it by calling touch from its own static block. The static natives derive
 * public keys, build local UI strings, compute a threshold and create a ServiceImpl. The private
 * nested classes wrap Go-side implementations of LocalStateAccessor, Messenger and Service by
 * refnum and forward each call to native code.
 */
package tss;

import go.Seq;

public abstract class Tss {
    private Tss() {
    } // uninstantiable

    /**
     * Has an empty body; calling it only forces class initialisation, which runs the static block
     * the first time, and later calls do nothing.
     */
    public static void touch() {
    }

    static {
        // Seq is initialised before the native _init call, so Seq's setup is complete before _init
        // runs.
        Seq.touch();
        _init();
    }

    private static native void _init();

    public static native String getDerivedPubKey(String hexPubKey, String hexChainCode, String derivePath, boolean isEdDSA) throws java.lang.Exception;

    public static native String getLocalUIEcdsa(String localState) throws java.lang.Exception;

    public static native String getLocalUIEddsa(String localState) throws java.lang.Exception;

    public static native long getThreshold(long value) throws java.lang.Exception;

    /**
     * Hands the Java messenger and accessor to the native side, which can call back into them, and
     * returns the resulting service.
     */
    public static native ServiceImpl newService(Messenger messenger, LocalStateAccessor localstateAccessor, boolean preParam) throws java.lang.Exception;

    /**
     * Wraps an accessor implemented on the Go side. Its only constructor takes an existing refnum,
     * and both methods forward directly to native code.
     */
    private static final class proxyLocalStateAccessor implements Seq.Proxy, LocalStateAccessor {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyLocalStateAccessor(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native String getLocalState(String pubkey) throws java.lang.Exception;

        @Override
        public native void saveLocalState(String pubkey, String localStateJSON) throws java.lang.Exception;

    }

    /**
     * The same wrapper pattern applied to a Go-side Messenger, with one native send method.
     */
    private static final class proxyMessenger implements Seq.Proxy, Messenger {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyMessenger(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void send(String from, String to, String body) throws java.lang.Exception;

    }

    /**
     * The same pattern for Service. Unlike ServiceImpl, it has no reshare methods and does not
     * override equals, hashCode or toString.
     */
    private static final class proxyService implements Seq.Proxy, Service {
        private final int refnum;

        @Override
        public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyService(int refnum) {
            this.refnum = refnum;
            Seq.trackGoRef(refnum, this);
        }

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

    }
}
