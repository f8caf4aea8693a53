// Stand-in for the hidden-string decoder: decodes nothing, hands on to StringDecoder.decode (returns its argument).
package unnamed;

public class a {
    public static String a(String s) {
        return StringDecoder.decode(s);
    }
}
