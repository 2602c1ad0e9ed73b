// Stand-in for the ad SDK: its string-hiding call, which hands its argument back unchanged.
package d.c.a.a.a.a.a.c;

public class a$d {
    public static String o(String s) {
        return s;
    }
}
