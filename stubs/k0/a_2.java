// Stand-in for the string-hiding library behind StringFog. By design it decodes nothing: it
// returns the stored bytes unchanged as an ISO-8859-1 string and ignores the key, so the hidden
// strings stay hidden; empty arrays give "".
package k0;

import java.nio.charset.StandardCharsets;

public class a_2 {
    public String a(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.ISO_8859_1);
    }
}
