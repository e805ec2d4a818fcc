package jason.base.plug.util;

import android.content.Context;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the key that the host app's share service checks: the key text's UTF-8 bytes, AES
 * encrypted under the MD5 digest of the calling package's name.
 */
public class SEnc {

	public static byte[] encryption(String key, Context context) throws Exception {
		// An MD5 digest is always 16 bytes, so this is an AES-128 key. The same package name
		// always gives the same key.
		byte[] secret = MessageDigest.getInstance("MD5").digest(context.getPackageName().getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
		// The output is the UTF-8 length rounded up to the next multiple of 16. A 19-byte text
		// gives 32 bytes, and a 16-byte text also gives 32.
		return cipher.doFinal(key.getBytes("UTF-8"));
	}
}
