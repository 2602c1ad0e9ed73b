// Stand-in for the ad SDK: its string-hiding call, which hands its argument back unchanged.
package d.c.a.a.a.a.a.c;

public class b$e {
    public static String j(String s) {
        return s;
    }
}
