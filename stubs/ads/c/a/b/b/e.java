// Stand-in for the UMP consent SDK (not served on Maven Central): an error with its message.
package c.a.b.b;

public class e {
    private final String message;

    e(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
