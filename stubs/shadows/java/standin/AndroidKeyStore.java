// Stand-in for the device's AndroidKeyStore, which Robolectric does not have: a JCA provider of that
// name with a KeyStore and a KeyGenerator of AES keys by alias, and the AES/CBC/PKCS7Padding cipher
// that starts with them. A key made with setInvalidatedByBiometricEnrollment(true) remembers the
// device's count of biometric enrollments; once the count has changed, starting a cipher with it
// throws KeyPermanentlyInvalidatedException, as on a device. The count is this stand-in's, raised
// by enrollBiometric() (the Host's {"enrollBiometric": true}). Keys never leave it; no hardware.
package standin;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStore extends Provider {
  /**
   * Keys live only in this static map for the life of the JVM and are shared by every Store, while
   * a device keeps them across process restarts.
   */
  private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();
  private static volatile int enrollments = 1;

  public AndroidKeyStore() {
    super("AndroidKeyStore", "1.0", "Stand-in for the device's AndroidKeyStore");
    put("KeyStore.AndroidKeyStore", Store.class.getName());
    put("KeyGenerator.AES", Generator.class.getName());
    put("Cipher.AES/CBC/PKCS7Padding", AesCbc.class.getName());
  }

  /** Installs the provider first, as the platform does at a process's start. */
  public static void install() {
    Security.removeProvider("AndroidKeyStore");
    Security.insertProviderAt(new AndroidKeyStore(), 1);
  }

  /** A new biometric enrolled on the device. */
  public static int enrollBiometric() {
    return ++enrollments;
  }

  /** A key as the store holds it: its material and, when enrollment invalidates it, the count it was made at. */
  private static final class Entry {
    final byte[] material;
    final Integer enrollmentsAtCreation;
    final Date created = new Date();

    Entry(byte[] material, Integer enrollmentsAtCreation) {
      this.material = material;
      this.enrollmentsAtCreation = enrollmentsAtCreation;
    }
  }

  /** A key of the store: only its alias, no encoding, as keystore keys are. */
  private static final class StoreKey implements SecretKey {
    final String alias;

    StoreKey(String alias) {
      this.alias = alias;
    }

    @Override public String getAlgorithm() { return "AES"; }
    @Override public String getFormat() { return null; }
    @Override public byte[] getEncoded() { return null; }
  }

  public static final class Store extends KeyStoreSpi {
    @Override public Key engineGetKey(String alias, char[] password) { return ENTRIES.containsKey(alias) ? new StoreKey(alias) : null; }
    @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
    @Override public Certificate engineGetCertificate(String alias) { return null; }
    @Override public Date engineGetCreationDate(String alias) { Entry e = ENTRIES.get(alias); return e == null ? null : e.created; }
    @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException("keys are made by the KeyGenerator"); }
    @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException("keys are made by the KeyGenerator"); }
    @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException("no certificates"); }
    @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
    @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
    @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
    @Override public int engineSize() { return ENTRIES.size(); }
    @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
    @Override public boolean engineIsCertificateEntry(String alias) { return false; }
    @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
    @Override public void engineStore(OutputStream stream, char[] password) { throw new UnsupportedOperationException("the store is the device's"); }
    /**
     * The stream is ignored here, while on a device a non-null stream throws
     * IllegalArgumentException.
     */
    @Override public void engineLoad(InputStream stream, char[] password) { }
  }

  public static final class Generator extends KeyGeneratorSpi {
    private KeyGenParameterSpec spec;
    private SecureRandom random = new SecureRandom();

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
      if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec is needed");
      spec = (KeyGenParameterSpec) params;
      if (random != null) this.random = random;
    }

    @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("a KeyGenParameterSpec is needed"); }
    @Override protected void engineInit(int keysize, SecureRandom random) { throw new IllegalStateException("a KeyGenParameterSpec is needed"); }

    @Override
    protected SecretKey engineGenerateKey() {
      if (spec == null) throw new IllegalStateException("not initialized");
      // With no key size in the spec this makes a 256-bit key, while a device's AndroidKeyStore
      // defaults AES keys to 128 bits.
      byte[] material = new byte[spec.getKeySize() > 0 ? spec.getKeySize() / 8 : 32];
      random.nextBytes(material);
      boolean invalidated = spec.isUserAuthenticationRequired() && spec.isInvalidatedByBiometricEnrollment();
      ENTRIES.put(spec.getKeystoreAlias(), new Entry(material, invalidated ? enrollments : null));
      return new StoreKey(spec.getKeystoreAlias());
    }
  }

  /** AES/CBC/PKCS7Padding with a key of the store; the work is the JDK's AES/CBC/PKCS5Padding (the same padding for AES). */
  public static final class AesCbc extends CipherSpi {
    private final Cipher cipher;

    public AesCbc() throws Exception {
      cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
    }

    private static SecretKeySpec material(Key key) throws InvalidKeyException {
      if (!(key instanceof StoreKey)) throw new InvalidKeyException("not an AndroidKeyStore key");
      Entry entry = ENTRIES.get(((StoreKey) key).alias);
      if (entry == null) throw new InvalidKeyException("key deleted");
      // Only the enrollment count is checked: a key that requires user authentication is usable
      // here without any, while a device refuses it until the user authenticates.
      if (entry.enrollmentsAtCreation != null && entry.enrollmentsAtCreation != enrollments) {
        throw new KeyPermanentlyInvalidatedException();
      }
      return new SecretKeySpec(entry.material, "AES");
    }

    @Override protected void engineSetMode(String mode) { }
    @Override protected void engineSetPadding(String padding) { }
    @Override protected int engineGetBlockSize() { return cipher.getBlockSize(); }
    @Override protected int engineGetOutputSize(int inputLen) { return cipher.getOutputSize(inputLen); }
    @Override protected byte[] engineGetIV() { return cipher.getIV(); }
    @Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }

    @Override
    protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
      cipher.init(opmode, material(key), random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
      // A caller's IV is accepted for encryption too, while a device refuses one whenever
      // randomized encryption is required, as it is by default.
      cipher.init(opmode, material(key), (IvParameterSpec) params, random);
    }

    @Override
    protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
        throws InvalidKeyException, InvalidAlgorithmParameterException {
      cipher.init(opmode, material(key), params, random);
    }

    @Override protected byte[] engineUpdate(byte[] input, int offset, int len) { return cipher.update(input, offset, len); }

    @Override
    protected int engineUpdate(byte[] input, int offset, int len, byte[] output, int outputOffset) throws javax.crypto.ShortBufferException {
      return cipher.update(input, offset, len, output, outputOffset);
    }

    @Override
    protected byte[] engineDoFinal(byte[] input, int offset, int len) throws javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
      return cipher.doFinal(input, offset, len);
    }

    @Override
    protected int engineDoFinal(byte[] input, int offset, int len, byte[] output, int outputOffset)
        throws javax.crypto.ShortBufferException, javax.crypto.IllegalBlockSizeException, javax.crypto.BadPaddingException {
      return cipher.doFinal(input, offset, len, output, outputOffset);
    }
  }
}
