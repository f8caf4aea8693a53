// Stand-in for the hidden-string decoder: decodes nothing, returns its argument unchanged.
package unnamed;

public class StringDecoder {
    public static String decode(String s) {
        return s;
    }
}
