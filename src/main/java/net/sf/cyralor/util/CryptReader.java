package net.sf.cyralor.util;

import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/** Entschluesselt eine mit CryptWriter geschriebene Datei (.floydc, .floyds).
 */
public class CryptReader extends CipherInputStream {
	
	/** Konstruktor
	 * @param in der Eingabestrom (z.B. die Datei)
	 * @param password das Passwort, mit dem die Datei geschrieben wurde
	 */
	public CryptReader(InputStream in, String password) {
		// The same password gives the same key and counter start as CryptWriter, so the bytes
		// decrypt in stream order.
		super(in, CryptWriter.createCipher(Cipher.DECRYPT_MODE, password));
	}
	
}
