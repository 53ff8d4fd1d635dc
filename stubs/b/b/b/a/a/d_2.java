/*
 * Stand-in for the ad SDK's ad request and its builder (ad services are not rebuilt).
 */
package b.b.b.a.a;

public class d_2 {

    public static class a_2 {
    }

    public final a_2 builder;

    public d_2(a_2 builder, Object unused) {
        this.builder = builder;
    }
}
