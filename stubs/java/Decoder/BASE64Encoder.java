/* Stand-in (stubs/) for the BASE64Encoder of a small Base64 jar that no registry serves. */
package Decoder;

import android.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
