package net.sf.cyralor.util;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Verschluesselt alle geschriebenen Bytes (Dateiformat .floydc und .floyds).
 *  Schluessel und Startwert werden aus dem Passwort gebildet, so dass
 *  CryptReader mit demselben Passwort die Datei wieder lesen kann.
 */
public class CryptWriter extends CipherOutputStream {
	
	/** Konstruktor
	 * @param out der Ausgabestrom (z.B. die Datei)
	 * @param password das Passwort
	 */
	public CryptWriter(OutputStream out, String password) {
		super(out, createCipher(Cipher.ENCRYPT_MODE, password));
	}
	
	
	/** Erzeugt die Chiffre (AES im Counter-Modus, also ein Schluesselstrom
	 *  ohne Auffuellen) fuer das Passwort
	 * @param mode Cipher.ENCRYPT_MODE oder Cipher.DECRYPT_MODE
	 * @param password das Passwort
	 * @return die initialisierte Chiffre
	 */
	static Cipher createCipher(int mode, String password) {
		try {
			// SHA-256 gives 32 bytes: the first 16 become the AES key and the last 16 the starting
			// counter.
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(
				password.getBytes(StandardCharsets.UTF_8));
			// Counter mode needs no padding, so the encrypted file is exactly as long as the plain
			// data.
			Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
			cipher.init(mode, new SecretKeySpec(Arrays.copyOf(hash, 16), "AES"),
				new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32)));
			return cipher;
		} catch (GeneralSecurityException e) {
			// Wrapped unchecked, so the stream constructors need no throws clause.
			throw new IllegalStateException(e);
		}
	}
	
}
