/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding, using the UTF-8 bytes of the KEY
 * constant, and returns the plaintext as UTF-8.
 */
package ssyx.longlive.lmkutil;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口返回数据(encryption=1)的AES解密
 */
public class AESUtils {
	private static final String KEY = "yatibang60aeskey";
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	/**
	 * 解密Base64编码的AES/ECB/PKCS5Padding密文,返回UTF-8文本;无法解密时返回null
	 */
	public static String decryptData(String data) {
		try {
			byte[] encrypted = Base64.decode(data, Base64.DEFAULT);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
			return new String(cipher.doFinal(encrypted), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
