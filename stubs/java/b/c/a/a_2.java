package b.c.a;

import b.c.a.d.f;
import d.a.a.a.i;

/**
 * Stand-in for the crash-reporting kit, which no registry serves: collects and sends nothing.
 * a_3 is its builder, which takes the core configuration.
 */
public class a_2 extends i {

    public static class a_3 {
        public a_3 a(f core) {
            return this;
        }

        public a_2 a() {
            return new a_2();
        }
    }
}
