// Stand-in for the ad SDK: the install's id, made once per process.
package d.d.a.a.a.b;

import java.util.UUID;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final String id = UUID.randomUUID().toString();

    public static a_2 a() {
        return INSTANCE;
    }

    public String c() {
        return id;
    }
}
