package tss;

/**
 * Carries one protocol message from one party to another; implemented on either side of the
 * bridge (see Tss.proxyMessenger).
 */
public interface Messenger {
    void send(String from, String to, String body) throws java.lang.Exception;
}
