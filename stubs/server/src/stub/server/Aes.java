// Stand-in replacement of the app's backend for local runs and tests: AES of reply bodies (encryption=1).
package stub.server;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES/ECB/PKCS5Padding with the fixed 16-byte key "yatibang60aeskey", Base64 (standard, no line breaks) text out. */
public final class Aes {
    public static final String KEY = "yatibang60aeskey";
    private static final SecretKeySpec SPEC = new SecretKeySpec(KEY.getBytes(StandardCharsets.US_ASCII), "AES");

    private Aes() {}

    public static String encrypt(String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, SPEC);
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String base64) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, SPEC);
            return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
