/*
 * Turns a string into the lowercase hex text of its MD5 digest, or null if the platform offers no
 * MD5 implementation.
 */
package apps.weibros.fifaligaundturnierapp.businesslogic;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Coder {
    public static String getMD5HashOfString(String value){
        String text = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            byte[] buffer = value.getBytes();
            md.update(buffer);
            byte[] digest = md.digest();


            StringBuffer hexStr = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns the signed byte into 0 to 255 before formatting, so byte
                // -1 becomes "ff" rather than "ffffffff".
                hexStr.append(Integer.toHexString(0xFF & digest[i]));
            }

            text = hexStr.toString();


        } catch (NoSuchAlgorithmException e) {
            System.out.println("Wrong Algorithm: " + e);
        }
        return text;
    }
}
