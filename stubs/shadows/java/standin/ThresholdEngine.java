// Stand-in for the native threshold-signature libraries behind the DKLS, Schnorr and ML-DSA
// bindings, which cannot be had here. It is NOT multi-party computation and is NOT secure: each
// party's share is a random secret, the sessions really exchange messages (the shares themselves),
// public keys are computed with BouncyCastle from the recombined shares, and signing recombines the
// shares and makes an ordinary signature that verifies against the vault's public key. It also
// stands in for the libraries' native memory (go_slice, tss_buffer, Handle) behind SWIG pointers.
package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.signers.ECDSASigner;
import org.bouncycastle.crypto.signers.HMacDSAKCalculator;
import org.bouncycastle.math.ec.ECAlgorithms;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.math.ec.rfc8032.Ed25519;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAParameters;
import org.bouncycastle.pqc.crypto.mldsa.MLDSAPrivateKeyParameters;
import org.bouncycastle.pqc.crypto.mldsa.MLDSASigner;
import org.bouncycastle.util.BigIntegers;

/**
 * Keeps a fake native memory in two maps: one maps SWIG-style pointer numbers to byte buffers or
 * one-int handle cells, and the other maps handle numbers to sessions and keyshares, so binding
 * shadows can pass pointers in and read results out; status turns a thrown Failure into the
 * binding's error enum value of the same name. A setup message, built by keygenSetup or signSetup
 * and checked again by decode, fixes the session kind, key id, ordered party list, derivation
 * path, message and nonce. A session opened on a setup for one party emits one message holding its
 * 32-byte share and chain part, tagged with a hash of the scheme and setup, then takes the other
 * parties' messages until every listed party is in. finishKeygen hashes all shares and chain parts
 * in party order into the key seed and chain code. finishSign rebuilds that seed, checks it
 * against the stored public key and signs with BouncyCastle, adding the tweak from derive to the
 * secret for ECDSA.
 */
public final class ThresholdEngine {
  private ThresholdEngine() {
  }

  public enum Scheme { ECDSA, EDDSA, MLDSA44, MLDSA65, MLDSA87 }

  /** A failed call, named by the library's error constant (LIB_...). */
  public static final class Failure extends Exception {
    final String code;

    Failure(String code, String message) {
      super(message);
      this.code = code;
    }
  }

  public interface Action {
    void run() throws Failure;
  }

  private static final String MAGIC = "tss-standin-setup-1";
  private static final X9ECParameters SECP256K1 = CustomNamedCurves.getByName("secp256k1");
  private static final ECDomainParameters DOMAIN = new ECDomainParameters(SECP256K1);
  private static final SecureRandom RANDOM = new SecureRandom();

  // ---- native memory: structs behind SWIG pointers, objects behind Handle numbers ----

  private static final AtomicLong nextPointer = new AtomicLong(0x1000);
  private static final AtomicInteger nextHandle = new AtomicInteger(1);
  private static final Map<Long, Object> memory = new ConcurrentHashMap<>();
  private static final Map<Integer, Object> handles = new ConcurrentHashMap<>();

  /** A go_slice or tss_buffer: a run of bytes. */
  static final class Bytes {
    byte[] data = new byte[0];
  }

  public static long newBytes() {
    long pointer = nextPointer.getAndIncrement();
    memory.put(pointer, new Bytes());
    return pointer;
  }

  public static long newHandle() {
    long pointer = nextPointer.getAndIncrement();
    memory.put(pointer, new int[1]);
    return pointer;
  }

  public static void delete(long pointer) {
    memory.remove(pointer);
  }

  public static byte[] bytes(long pointer) {
    Object struct = memory.get(pointer);
    return struct instanceof Bytes ? ((Bytes) struct).data : new byte[0];
  }

  public static void setBytes(long pointer, byte[] data) {
    Object struct = memory.get(pointer);
    if (struct instanceof Bytes) ((Bytes) struct).data = data == null ? new byte[0] : data.clone();
  }

  public static int handleValue(long pointer) {
    Object struct = memory.get(pointer);
    return struct instanceof int[] ? ((int[]) struct)[0] : 0;
  }

  public static void setHandleValue(long pointer, int value) {
    Object struct = memory.get(pointer);
    if (struct instanceof int[]) ((int[]) struct)[0] = value;
  }

  /** The native pointer a SWIG wrapper holds. */
  public static long pointerOf(Object wrapper) {
    try {
      Field field = wrapper.getClass().getDeclaredField("swigCPtr");
      field.setAccessible(true);
      return field.getLong(wrapper);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Runs a call and gives its status as the binding's error enum value of that name. */
  public static int status(Class<?> errorClass, Action action) {
    String code = "LIB_OK";
    try {
      action.run();
    } catch (Failure failure) {
      code = failure.code;
    } catch (RuntimeException e) {
      code = "LIB_UNKNOWN_ERROR";
    }
    try {
      Object constant = errorClass.getField(code).get(null);
      return (Integer) errorClass.getMethod("swigValue").invoke(constant);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> T object(long handlePointer, Class<T> type) throws Failure {
    Object object = handles.get(handleValue(handlePointer));
    if (object == null) throw new Failure("LIB_INVALID_HANDLE", "no object behind this handle");
    if (!type.isInstance(object)) throw new Failure("LIB_INVALID_HANDLE_TYPE", "handle holds a " + object.getClass().getSimpleName());
    return (T) object;
  }

  private static void store(long handlePointer, Object object) {
    int number = nextHandle.getAndIncrement();
    handles.put(number, object);
    setHandleValue(handlePointer, number);
  }

  public static void free(long handlePointer) {
    handles.remove(handleValue(handlePointer));
  }

  // ---- setup messages ----

  private static final class Setup {
    char kind; // 'K' keygen, 'S' sign
    int threshold;
    byte[] keyId = new byte[0];
    List<String> parties = new ArrayList<>();
    String chainPath = "";
    byte[] message = new byte[0];
    byte[] nonce = new byte[0];
    byte[] encoded;
  }

  private static List<String> partyList(byte[] zeroJoined) throws Failure {
    List<String> parties = new ArrayList<>();
    for (String party : new String(zeroJoined, StandardCharsets.UTF_8).split("\0")) {
      if (!party.isEmpty()) parties.add(party);
    }
    if (parties.size() < 2 || parties.size() != parties.stream().distinct().count()) {
      throw new Failure("LIB_INVALID_PARTY_LIST", "a setup needs two or more distinct parties");
    }
    return parties;
  }

  private static byte[] encode(char kind, int threshold, byte[] keyId, List<String> parties, String chainPath,
      byte[] message, byte[] nonce) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (DataOutputStream out = new DataOutputStream(bytes)) {
      out.writeUTF(MAGIC);
      out.writeChar(kind);
      out.writeInt(threshold);
      writeBytes(out, keyId);
      out.writeInt(parties.size());
      for (String party : parties) out.writeUTF(party);
      out.writeUTF(chainPath);
      writeBytes(out, message);
      writeBytes(out, nonce.length == 0 ? randomBytes(16) : nonce);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return bytes.toByteArray();
  }

  private static Setup decode(byte[] encoded) throws Failure {
    Setup setup = new Setup();
    try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(encoded))) {
      if (!MAGIC.equals(in.readUTF())) throw new IOException("not a setup message");
      setup.kind = in.readChar();
      setup.threshold = in.readInt();
      setup.keyId = readBytes(in);
      for (int i = in.readInt(); i > 0; i--) setup.parties.add(in.readUTF());
      setup.chainPath = in.readUTF();
      setup.message = readBytes(in);
      setup.nonce = readBytes(in);
    } catch (IOException | RuntimeException e) {
      throw new Failure("LIB_SETUP_MESSAGE_VALIDATION", "invalid setup message");
    }
    setup.encoded = encoded;
    return setup;
  }

  /** A keygen setup for the parties (ids joined by a zero byte) with the given threshold. */
  public static void keygenSetup(long threshold, byte[] keyId, byte[] parties, long outBuffer) throws Failure {
    List<String> list = partyList(parties);
    if (threshold < 2 || threshold > list.size()) throw new Failure("LIB_INVALID_PARTY_LIST", "bad threshold");
    setBytes(outBuffer, encode('K', (int) threshold, keyId, list, "", new byte[0], new byte[0]));
  }

  /** A signing setup: the key to use, the derivation path, the message hash and the signers. */
  public static void signSetup(byte[] keyId, String chainPath, byte[] message, byte[] parties, byte[] nonce,
      long outBuffer) throws Failure {
    if (keyId.length == 0 || message.length == 0) throw new Failure("LIB_SETUP_MESSAGE_VALIDATION", "key id and message are required");
    List<String> list = partyList(parties);
    setBytes(outBuffer, encode('S', list.size(), keyId, list, chainPath, message, nonce));
  }

  // ---- sessions ----

  private static final class Session {
    final Scheme scheme;
    final Setup setup;
    final String self;
    final byte[] tag;
    final Keyshare keyshare; // signing sessions only
    final byte[] share;
    final byte[] chainPart;
    final Map<String, byte[][]> received = new ConcurrentHashMap<>();
    boolean sent;

    Session(Scheme scheme, Setup setup, String self, Keyshare keyshare) {
      this.scheme = scheme;
      this.setup = setup;
      this.self = self;
      this.keyshare = keyshare;
      this.tag = Arrays.copyOf(sha256(scheme.name().getBytes(StandardCharsets.UTF_8), setup.encoded), 16);
      this.share = keyshare == null ? randomBytes(32) : keyshare.share;
      this.chainPart = keyshare == null ? randomBytes(32) : new byte[32];
      received.put(self, new byte[][] {share, chainPart});
    }

    boolean complete() {
      return received.keySet().containsAll(setup.parties);
    }
  }

  private static Session openSession(Scheme scheme, byte[] setupBytes, String partyId, Keyshare keyshare,
      char kind) throws Failure {
    Setup setup = decode(setupBytes);
    if (setup.kind != kind) throw new Failure("LIB_SETUP_MESSAGE_VALIDATION", "setup is for another kind of session");
    if (!setup.parties.contains(partyId)) throw new Failure("LIB_INVALID_PARTY_LIST", partyId + " is not in the setup");
    return new Session(scheme, setup, partyId, keyshare);
  }

  public static void keygenSession(Scheme scheme, byte[] setup, byte[] partyId, long outHandle) throws Failure {
    store(outHandle, openSession(scheme, setup, new String(partyId, StandardCharsets.UTF_8), null, 'K'));
  }

  public static void signSession(Scheme scheme, byte[] setupBytes, byte[] partyId, long keyshareHandle,
      long outHandle) throws Failure {
    Keyshare keyshare = object(keyshareHandle, Keyshare.class);
    String self = new String(partyId, StandardCharsets.UTF_8);
    Session session = openSession(scheme, setupBytes, self, keyshare, 'S');
    if (keyshare.scheme != scheme || !Arrays.equals(keyshare.keyId, session.setup.keyId)) {
      throw new Failure("LIB_SETUP_MESSAGE_VALIDATION", "the setup names another key");
    }
    // Signing here needs the signers to be exactly the key's full party list, in the same order,
    // with this party at its stored index, whereas a threshold scheme signs with any subset of
    // threshold size. The threshold given to keygenSetup is only range-checked, and signSetup
    // writes the party count as the threshold, so that value never limits who may sign.
    if (!keyshare.parties.equals(session.setup.parties) || !keyshare.parties.get(keyshare.index).equals(self)) {
      throw new Failure("LIB_INVALID_PARTY_LIST", "the signers are not the key's parties");
    }
    store(outHandle, session);
  }

  /** The session's next message to send; empty when it has nothing more to say. */
  public static void outputMessage(long sessionHandle, long outBuffer) throws Failure {
    Session session = object(sessionHandle, Session.class);
    synchronized (session) {
      if (session.sent) {
        setBytes(outBuffer, new byte[0]);
        return;
      }
      session.sent = true;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (DataOutputStream out = new DataOutputStream(bytes)) {
        out.write(session.tag);
        out.writeUTF(session.self);
        out.write(session.share);
        out.write(session.chainPart);
      } catch (IOException e) {
        throw new IllegalStateException(e);
      }
      setBytes(outBuffer, bytes.toByteArray());
    }
  }

  /** The index-th receiver of a message of this session: every other party; empty past the last. */
  public static void messageReceiver(long sessionHandle, byte[] message, long index, long outBuffer) throws Failure {
    Session session = object(sessionHandle, Session.class);
    List<String> others = new ArrayList<>(session.setup.parties);
    others.remove(session.self);
    setBytes(outBuffer, index < others.size() ? others.get((int) index).getBytes(StandardCharsets.UTF_8) : new byte[0]);
  }

  /** Takes another party's message; finished[0] becomes 1 once every party's message is in. */
  public static void inputMessage(long sessionHandle, byte[] message, int[] finished) throws Failure {
    Session session = object(sessionHandle, Session.class);
    synchronized (session) {
      try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(message))) {
        byte[] tag = new byte[16];
        in.readFully(tag);
        if (!Arrays.equals(tag, session.tag)) throw new Failure("LIB_INVALID_SESSION_STATE", "message of another session");
        String from = in.readUTF();
        byte[] share = new byte[32];
        byte[] chainPart = new byte[32];
        in.readFully(share);
        in.readFully(chainPart);
        if (from.equals(session.self) || !session.setup.parties.contains(from)) {
          throw new Failure("LIB_INVALID_PARTY_LIST", "message from an unknown party");
        }
        session.received.putIfAbsent(from, new byte[][] {share, chainPart});
      } catch (IOException e) {
        throw new Failure("LIB_SERIALIZATION_ERROR", "malformed message");
      }
      if (finished != null && finished.length > 0) finished[0] = session.complete() ? 1 : 0;
    }
  }

  /** The secret of the whole key: the parties' shares recombined in party order. */
  private static byte[] recombine(Session session, List<String> order, int part) throws Failure {
    if (!session.complete()) throw new Failure("LIB_INVALID_SESSION_STATE", "messages are missing");
    MessageDigest digest = sha256Digest();
    digest.update(session.scheme.name().getBytes(StandardCharsets.UTF_8));
    for (String party : order) digest.update(session.received.get(party)[part]);
    return digest.digest();
  }

  // ---- keyshares ----

  private static final class Keyshare {
    Scheme scheme;
    List<String> parties = new ArrayList<>();
    int index;
    byte[] share;
    byte[] publicKey;
    byte[] chainCode;
    byte[] keyId;
  }

  public static void finishKeygen(long sessionHandle, long outKeyshareHandle) throws Failure {
    Session session = object(sessionHandle, Session.class);
    synchronized (session) {
      if (session.keyshare != null) throw new Failure("LIB_INVALID_HANDLE_TYPE", "not a keygen session");
      Keyshare keyshare = new Keyshare();
      keyshare.scheme = session.scheme;
      keyshare.parties = session.setup.parties;
      keyshare.index = session.setup.parties.indexOf(session.self);
      keyshare.share = session.share;
      keyshare.publicKey = publicKey(session.scheme, recombine(session, session.setup.parties, 0));
      keyshare.chainCode = recombine(session, session.setup.parties, 1);
      keyshare.keyId = sha256(keyshare.publicKey);
      store(outKeyshareHandle, keyshare);
    }
  }

  public static void keyshareToBytes(long keyshareHandle, long outBuffer) throws Failure {
    Keyshare keyshare = object(keyshareHandle, Keyshare.class);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (DataOutputStream out = new DataOutputStream(bytes)) {
      out.writeUTF(keyshare.scheme.name());
      out.writeInt(keyshare.parties.size());
      for (String party : keyshare.parties) out.writeUTF(party);
      out.writeInt(keyshare.index);
      writeBytes(out, keyshare.share);
      writeBytes(out, keyshare.publicKey);
      writeBytes(out, keyshare.chainCode);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    setBytes(outBuffer, bytes.toByteArray());
  }

  public static void keyshareFromBytes(byte[] encoded, long outKeyshareHandle) throws Failure {
    Keyshare keyshare = new Keyshare();
    try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(encoded))) {
      keyshare.scheme = Scheme.valueOf(in.readUTF());
      for (int i = in.readInt(); i > 0; i--) keyshare.parties.add(in.readUTF());
      keyshare.index = in.readInt();
      keyshare.share = readBytes(in);
      keyshare.publicKey = readBytes(in);
      keyshare.chainCode = readBytes(in);
    } catch (IOException | RuntimeException e) {
      throw new Failure("LIB_SERIALIZATION_ERROR", "invalid keyshare bytes");
    }
    keyshare.keyId = sha256(keyshare.publicKey);
    store(outKeyshareHandle, keyshare);
  }

  public static void keysharePublicKey(long keyshareHandle, long outBuffer) throws Failure {
    setBytes(outBuffer, object(keyshareHandle, Keyshare.class).publicKey);
  }

  public static void keyshareKeyId(long keyshareHandle, long outBuffer) throws Failure {
    setBytes(outBuffer, object(keyshareHandle, Keyshare.class).keyId);
  }

  public static void keyshareChainCode(long keyshareHandle, long outBuffer) throws Failure {
    setBytes(outBuffer, object(keyshareHandle, Keyshare.class).chainCode);
  }

  // ---- keys and signatures ----

  private static MLDSAParameters mldsa(Scheme scheme) {
    return scheme == Scheme.MLDSA44 ? MLDSAParameters.ml_dsa_44
        : scheme == Scheme.MLDSA65 ? MLDSAParameters.ml_dsa_65 : MLDSAParameters.ml_dsa_87;
  }

  private static BigInteger ecdsaSecret(byte[] seed) throws Failure {
    BigInteger secret = new BigInteger(1, seed).mod(DOMAIN.getN());
    if (secret.signum() == 0) throw new Failure("LIB_KEYGEN_ERROR", "zero key");
    return secret;
  }

  private static byte[] publicKey(Scheme scheme, byte[] seed) throws Failure {
    switch (scheme) {
      case ECDSA:
        return DOMAIN.getG().multiply(ecdsaSecret(seed)).normalize().getEncoded(true);
      case EDDSA:
        byte[] publicKey = new byte[Ed25519.PUBLIC_KEY_SIZE];
        Ed25519.generatePublicKey(seed, 0, publicKey, 0);
        return publicKey;
      default:
        return new MLDSAPrivateKeyParameters(mldsa(scheme), seed).getPublicKey();
    }
  }

  /** Signs the setup's message with the recombined key; ECDSA gives r || s || recovery id. */
  public static void finishSign(long sessionHandle, long outBuffer) throws Failure {
    Session session = object(sessionHandle, Session.class);
    synchronized (session) {
      Keyshare keyshare = session.keyshare;
      if (keyshare == null) throw new Failure("LIB_INVALID_HANDLE_TYPE", "not a signing session");
      byte[] seed = recombine(session, keyshare.parties, 0);
      if (!Arrays.equals(publicKey(session.scheme, seed), keyshare.publicKey)) {
        throw new Failure("LIB_SIGNGEN_ERROR", "the shares do not make the key");
      }
      byte[] message = session.setup.message;
      switch (session.scheme) {
        case ECDSA:
          setBytes(outBuffer, signEcdsa(keyshare, ecdsaSecret(seed), session.setup.chainPath, message));
          break;
        case EDDSA:
          byte[] signature = new byte[Ed25519.SIGNATURE_SIZE];
          Ed25519.sign(seed, 0, message, 0, message.length, signature, 0);
          setBytes(outBuffer, signature);
          break;
        default:
          MLDSASigner signer = new MLDSASigner();
          signer.init(true, new MLDSAPrivateKeyParameters(mldsa(session.scheme), seed));
          signer.update(message, 0, message.length);
          try {
            setBytes(outBuffer, signer.generateSignature());
          } catch (Exception e) {
            throw new Failure("LIB_SIGNGEN_ERROR", e.getMessage());
          }
      }
    }
  }

  private static byte[] signEcdsa(Keyshare keyshare, BigInteger secret, String chainPath, byte[] hash) throws Failure {
    if (hash.length != 32) throw new Failure("LIB_SIGNGEN_ERROR", "ECDSA signs a 32-byte hash");
    Derived derived = derive(keyshare.publicKey, keyshare.chainCode, chainPath);
    BigInteger n = DOMAIN.getN();
    BigInteger key = secret.add(derived.tweak).mod(n);
    ECDSASigner signer = new ECDSASigner(new HMacDSAKCalculator(new SHA256Digest()));
    signer.init(true, new ECPrivateKeyParameters(key, DOMAIN));
    BigInteger[] rs = signer.generateSignature(hash);
    BigInteger r = rs[0];
    BigInteger s = rs[1].compareTo(n.shiftRight(1)) > 0 ? n.subtract(rs[1]) : rs[1];
    ECPoint expected = DOMAIN.getCurve().decodePoint(derived.publicKey);
    for (int recoveryId = 0; recoveryId < 2; recoveryId++) {
      ECPoint candidate = recover(r, s, hash, recoveryId);
      if (candidate != null && candidate.equals(expected)) {
        byte[] out = new byte[65];
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, r), 0, out, 0, 32);
        System.arraycopy(BigIntegers.asUnsignedByteArray(32, s), 0, out, 32, 32);
        out[64] = (byte) recoveryId;
        return out;
      }
    }
    throw new Failure("LIB_SIGNGEN_ERROR", "no recovery id");
  }

  /** The public key that signed hash with (r, s), for the R point of the given parity. */
  private static ECPoint recover(BigInteger r, BigInteger s, byte[] hash, int recoveryId) {
    byte[] encodedR = new byte[33];
    encodedR[0] = (byte) (recoveryId == 0 ? 0x02 : 0x03);
    System.arraycopy(BigIntegers.asUnsignedByteArray(32, r), 0, encodedR, 1, 32);
    ECPoint point;
    try {
      point = DOMAIN.getCurve().decodePoint(encodedR);
    } catch (IllegalArgumentException e) {
      return null;
    }
    BigInteger n = DOMAIN.getN();
    BigInteger rInverse = r.modInverse(n);
    BigInteger e = new BigInteger(1, hash).mod(n);
    return ECAlgorithms.sumOfTwoMultiplies(point, s.multiply(rInverse).mod(n), DOMAIN.getG(),
        e.negate().mod(n).multiply(rInverse).mod(n)).normalize();
  }

  // ---- BIP32 public derivation ----

  public static final class Derived {
    public final byte[] publicKey;
    final BigInteger tweak;

    Derived(byte[] publicKey, BigInteger tweak) {
      this.publicKey = publicKey;
      this.tweak = tweak;
    }
  }

  /** Derives a child secp256k1 public key along a non-hardened path such as "m/0/1"; "" is the key. */
  public static Derived derive(byte[] publicKey, byte[] chainCode, String path) throws Failure {
    ECPoint point;
    try {
      point = DOMAIN.getCurve().decodePoint(publicKey);
    } catch (IllegalArgumentException e) {
      throw new Failure("LIB_DERIVATION_ERROR", "invalid public key");
    }
    BigInteger tweak = BigInteger.ZERO;
    byte[] chain = chainCode;
    for (String component : path.split("/")) {
      if (component.isEmpty() || component.equals("m")) continue;
      long index;
      try {
        index = Long.parseLong(component);
      } catch (NumberFormatException e) {
        throw new Failure("LIB_INVALID_DERIVATION_PATH_STR", "hardened or invalid path component: " + component);
      }
      if (index < 0 || index >= 0x80000000L) throw new Failure("LIB_INVALID_DERIVATION_PATH_STR", "index out of range: " + component);
      HMac hmac = new HMac(new SHA512Digest());
      hmac.init(new KeyParameter(chain));
      byte[] data = Arrays.copyOf(point.getEncoded(true), 37);
      data[33] = (byte) (index >>> 24);
      data[34] = (byte) (index >>> 16);
      data[35] = (byte) (index >>> 8);
      data[36] = (byte) index;
      hmac.update(data, 0, data.length);
      byte[] out = new byte[64];
      hmac.doFinal(out, 0);
      BigInteger left = new BigInteger(1, Arrays.copyOf(out, 32));
      if (left.compareTo(DOMAIN.getN()) >= 0) throw new Failure("LIB_DERIVATION_ERROR", "invalid child");
      point = point.add(DOMAIN.getG().multiply(left)).normalize();
      tweak = tweak.add(left);
      chain = Arrays.copyOfRange(out, 32, 64);
    }
    return new Derived(point.getEncoded(true), tweak.mod(DOMAIN.getN()));
  }

  // ---- helpers ----

  private static MessageDigest sha256Digest() {
    try {
      return MessageDigest.getInstance("SHA-256");
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static byte[] sha256(byte[]... parts) {
    MessageDigest digest = sha256Digest();
    for (byte[] part : parts) digest.update(part);
    return digest.digest();
  }

  private static byte[] randomBytes(int length) {
    byte[] bytes = new byte[length];
    RANDOM.nextBytes(bytes);
    return bytes;
  }

  private static void writeBytes(DataOutputStream out, byte[] bytes) throws IOException {
    out.writeInt(bytes.length);
    out.write(bytes);
  }

  private static byte[] readBytes(DataInputStream in) throws IOException {
    int length = in.readInt();
    if (length < 0 || length > in.available()) throw new IOException("bad length");
    byte[] bytes = new byte[length];
    in.readFully(bytes);
    return bytes;
  }
}
