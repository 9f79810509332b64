#!/usr/bin/env python3
"""Two devices, two processes: runs an MPC vault keygen and keysign between two hosts (the start,
-Dfollow=true) over the relay stand-in, appending each host's calls when the other side has printed
what it needs. Usage: python3 example/mpc.py"""
import json, os, socket, subprocess, sys, tempfile, threading, time

root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
os.chdir(root)
subprocess.run(["mvn", "-q", "test-compile"], check=True)
sock = socket.socket(); sock.bind(("127.0.0.1", 0)); port = sock.getsockname()[1]; sock.close()
relay = subprocess.Popen(["java", "stubs/shadows/java/standin/Relay.java", str(port)])
relay_url = f"http://127.0.0.1:{port}"

class Device:
    def __init__(self, name):
        self.name, self.lines, self.count = name, [], 0
        self.file = tempfile.NamedTemporaryFile("w", suffix=".jsonl", delete=False)
        self.proc = subprocess.Popen(["mvn", "-q", "surefire:test", "-Dtest=Host", f"-Dcalls={self.file.name}",
                                      "-Dfollow=true"], stdout=subprocess.PIPE, text=True)
        threading.Thread(target=self.read, daemon=True).start()

    def read(self):
        for line in self.proc.stdout:
            if line[:1].isdigit():
                print(f"{self.name}: {line.rstrip()}", flush=True)
                self.lines.append(line.rstrip())

    def send(self, call):
        self.count += 1
        self.file.write(json.dumps(call) + "\n"); self.file.flush()
        return self.count

    def result(self, n):
        while True:
            for line in self.lines:
                number, _, rest = line.partition(" ")
                if number == str(n):
                    return json.loads(rest) if not rest.startswith("rejected") else rest
            time.sleep(0.2)

    def call(self, call):
        return self.result(self.send(call))

    def end(self):
        self.file.write("end\n"); self.file.flush(); self.proc.wait()

def mpc(method, **options):
    return {"call": f"M5VultisigMpcModule.{method}", "args": [options]}

# secp256k1 ECDSA verification, to check the signature against the vault's public key.
P = 2**256 - 2**32 - 977; N = 0xFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEBAAEDCE6AF48A03BBFD25E8CD0364141
G = (0x79BE667EF9DCBBAC55A06295CE870B07029BFCDB2DCE28D959F2815B16F81798,
     0x483ADA7726A3C4655DA4FBFC0E1108A8FD17B448A68554199C47D08FFB10D4B8)
def add(a, b):
    if a is None: return b
    if b is None: return a
    if a[0] == b[0] and (a[1] + b[1]) % P == 0: return None
    m = (3 * a[0] * a[0] * pow(2 * a[1], -1, P)) if a == b else ((b[1] - a[1]) * pow(b[0] - a[0], -1, P))
    x = (m * m - a[0] - b[0]) % P
    return (x, (m * (a[0] - x) - a[1]) % P)
def mul(k, point):
    out = None
    while k:
        if k & 1: out = add(out, point)
        point, k = add(point, point), k >> 1
    return out
def verify(pub_hex, hash_hex, r, s):
    x = int(pub_hex[2:], 16); y = pow((x**3 + 7) % P, (P + 1) // 4, P)
    if y % 2 != int(pub_hex[:2], 16) % 2: y = P - y
    w = pow(s, -1, N); point = add(mul(int(hash_hex, 16) * w % N, G), mul(r * w % N, (x, y)))
    return point is not None and point[0] % N == r

try:
    a, b = Device("A"), Device("B")
    started = a.call(mpc("startSecureKeygenInitiator", vaultName="Vault", password="pw-a", relayUrl=relay_url))
    joined = b.call(mpc("joinSecureKeygenCompanion", qrPayload=started["qrPayload"], password="pw-b"))
    na = a.send(dict(mpc("getSecureKeygenStatus", sessionId=started["sessionId"]), until="status=done"))
    nb = b.send(dict(mpc("getSecureKeygenStatus", sessionId=joined["sessionId"]), until="status=done"))
    va, vb = a.result(na)["vault"], b.result(nb)["vault"]
    print("same vault keys and chain code:", all(va[k] == vb[k] for k in ("ecdsaPublicKey", "eddsaPublicKey", "hexChainCode")))

    digest = "9f86d081884c7d659a2feaa0c55ad015a3bf4f1b2b0b822cd15d6c15b0f00a08"
    started = a.call(mpc("startKeysignInitiator", encryptedLocalShare=va["encryptedLocalShare"], password="pw-a",
                         messageHashHex=digest, chainPath="m", relayUrl=relay_url))
    joined = b.call(mpc("joinKeysignCompanion", qrPayload=started["qrPayload"],
                        encryptedLocalShare=vb["encryptedLocalShare"], password="pw-b"))
    na = a.send(dict(mpc("getKeysignStatus", sessionId=started["sessionId"]), until="status=done"))
    nb = b.send(dict(mpc("getKeysignStatus", sessionId=joined["sessionId"]), until="status=done"))
    sa, sb = a.result(na)["signature"], b.result(nb)["signature"]
    print("same signature:", sa == sb, "verifies against ecdsaPublicKey:",
          verify(va["ecdsaPublicKey"], digest, int(sa["r"], 16), int(sa["s"], 16)))

    b.call(mpc("startSecureKeygenInitiator", vaultName="Vault", relayUrl=relay_url))
    b.call(mpc("joinSecureKeygenCompanion", qrPayload=started["qrPayload"], password="pw-b"))
    b.call(mpc("joinKeysignCompanion", qrPayload=started["qrPayload"], encryptedLocalShare=vb["encryptedLocalShare"],
               password="wrong"))
    b.call(mpc("getKeysignStatus", sessionId="no-such-session"))
finally:
    for device in ("a", "b"):
        if device in globals(): globals()[device].end()
    relay.terminate()
