/*
 * Turns Base64 text into plaintext with AES. The constructor stores the key string's bytes,
 * decryptBytes decodes and decrypts them, and decrypt wraps the result as a UTF-8 string. Any
 * exception inside decryptBytes is printed and gives null.
 */
package info.zenlador.rastrear.celular.numero.telefono.crypto;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("GetInstance")
public class AesDecryptor {

    Cipher cipher = null;
    private SecretKeySpec keySpec = null;
    private byte[] key = null;

    public AesDecryptor(String key) throws IllegalArgumentException {
        this.key = key.getBytes();
    }

    // Returns null if decoding or decryption fails
    protected byte[] decryptBytes(String encrypted){
        byte[] decryptedBytes = null;
        try {
            // The cipher and key spec are rebuilt on every call and kept in the fields, so the
            // fields hold only the latest call's objects.
            this.cipher = Cipher.getInstance("AES");
            // AES needs 16, 24 or 32 key bytes; any other length makes init throw, and the catch
            // turns that into a null result.
            this.keySpec = new SecretKeySpec(key, "AES");
            this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec);
            decryptedBytes = this.cipher.doFinal(Base64.decode(encrypted.getBytes(), Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptedBytes;
    }

    public String decrypt(String encrypted){

        String decrypted = new String(this.decryptBytes(encrypted), Charset.forName("UTF-8"));
        return decrypted;
    }
}
