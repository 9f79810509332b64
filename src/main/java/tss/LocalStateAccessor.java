package tss;

/**
 * Loads and stores a party's local state by public key; implemented on either side of the bridge
 * (see Tss.proxyLocalStateAccessor).
 */
public interface LocalStateAccessor {
    String getLocalState(String pubkey) throws java.lang.Exception;

    void saveLocalState(String pubkey, String localStateJSON) throws java.lang.Exception;
}
