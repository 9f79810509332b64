// Stand-in for the native gomobile TSS library behind tss.Tss, as a Robolectric shadow. Called
// members only: getDerivedPubKey, BIP32 public derivation of a secp256k1 key (ThresholdEngine).
package standin;

import org.bouncycastle.util.encoders.Hex;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import tss.Tss;

@Implements(Tss.class)
public class ShadowTss {
  @Implementation
  public static String getDerivedPubKey(String hexPubKey, String hexChainCode, String derivePath, boolean isEdDSA)
      throws Exception {
    if (isEdDSA) throw new Exception("EdDSA keys have no BIP32 public derivation");
    try {
      return Hex.toHexString(ThresholdEngine.derive(Hex.decode(hexPubKey), Hex.decode(hexChainCode), derivePath).publicKey);
    } catch (ThresholdEngine.Failure failure) {
      throw new Exception(failure.getMessage());
    }
  }
}
