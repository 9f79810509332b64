/*
 * Runs a fixed self-check of signature verification. A built-in PGP clear-signed message is passed
 * to BundleUpdateStoreAndroid.verifyGPGAndExtractSha256, and the call returns true only when the
 * extracted value matches a hard-coded SHA-256 string.
 */
package com.jalderix.nitro.reactnativebundleupdate

import com.jalderix.nitro.nativelogger.OneKeyLog

private const val TAG = "BundleUpdate"

internal suspend fun ReactNativeBundleUpdate.testVerification(): Boolean {
    // The signed JSON body carries a "sha256" field whose value is the same string as
    // sha256Expected. A correct verify-and-extract should therefore return exactly that string.
    val signature = """-----BEGIN PGP SIGNED MESSAGE-----
Hash: SHA256

{
  "fileName": "metadata.json",
  "sha256": "2ada9c871104fc40649fa3de67a7d8e33faadc18e9abd587e8bb85be0a003eba",
  "size": 158590,
  "generatedAt": "2025-09-19T07:49:13.000Z"
}
-----BEGIN PGP SIGNATURE-----

iQJCBAEBCAAsFiEE62iuVE8f3YzSZGJPs2mmepC/OHsFAmjNJ1IOHGRldkBvbmVr
ZXkuc28ACgkQs2mmepC/OHs6Rw/9FKHl5aNsE7V0IsFf/l+h16BYKFwVsL69alMk
CFLna8oUn0+tyECF6wKBKw5pHo5YR27o2pJfYbAER6dygDF6WTZ1lZdf5QcBMjGA
LCeXC0hzUBzSSOH4bKBTa3fHp//HdSV1F2OnkymbXqYN7WXvuQPLZ0nV6aU88hCk
HgFifcvkXAnWKoosUtj0Bban/YBRyvmQ5C2akxUPEkr4Yck1QXwzJeNRd7wMXHjH
JFK6lJcuABiB8wpJDXJkFzKs29pvHIK2B2vdOjU2rQzKOUwaKHofDi5C4+JitT2b
2pSeYP3PAxXYw6XDOmKTOiC7fPnfLjtcPjNYNFCezVKZT6LKvZW9obnW8Q9LNJ4W
okMPgHObkabv3OqUaTA9QNVfI/X9nvggzlPnaKDUrDWTf7n3vlrdexugkLtV/tJA
uguPlI5hY7Ue5OW7ckWP46hfmq1+UaIdeUY7dEO+rPZDz6KcArpaRwBiLPBhneIr
/X3KuMzS272YbPbavgCZGN9xJR5kZsEQE5HhPCbr6Nf0qDnh+X8mg0tAB/U6F+ZE
o90sJL1ssIaYvST+VWVaGRr4V5nMDcgHzWSF9Q/wm22zxe4alDaBdvOlUseW0iaM
n2DMz6gqk326W6SFynYtvuiXo7wG4Cmn3SuIU8xfv9rJqunpZGYchMd7nZektmEJ
91Js0rQ=
=A/Ii
-----END PGP SIGNATURE-----"""
    val sha256Expected = "2ada9c871104fc40649fa3de67a7d8e33faadc18e9abd587e8bb85be0a003eba"
    val sha256Real =
        BundleUpdateStoreAndroid.verifyGPGAndExtractSha256(signature)
    // Any returned value other than the exact expected string, including a different case or extra
    // whitespace, makes the result false.
    val isVerified = sha256Real == sha256Expected
    OneKeyLog.info(TAG, "testVerification: GPG verification result: $isVerified")
    return isVerified
}
