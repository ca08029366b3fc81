// Stand-in for the UMP consent SDK (not served on Maven Central): the request parameters.
package c.a.b.b;

public class d {
    public static class a_2 {
        public a_2 b(boolean underAgeOfConsent) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
