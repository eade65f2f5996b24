package b.c.a.d;

/**
 * Stand-in for the crash-reporting SDK's core configuration, which no registry serves. It holds
 * no settings; h is its builder.
 */
public class f {

    public static class h {

        public f a() {
            return new f();
        }
    }
}
