/*
 * Loads the namespace welsabex.util.OptimisticLockingException when this class is initialized.
 * __init0 first resolves the in-ns var and two symbols. The static block then pushes namespace and
 * class-loader bindings. load switches into the namespace, runs its loading function and, because
 * the namespace symbol differs from clojure.core, runs a setup function inside a transaction.
 */
package welsabex.util;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class OptimisticLockingException__init {
    public static Var const__0;

    public static AFn const__1;

    public static AFn const__2;

    static {
        try {
            __init0();
            // The bindings pushed here are popped in the finally block even when load throws, so
            // the calling thread gets its earlier namespace and loader back.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("welsabex.util.OptimisticLockingException__init").getClassLoader());
            try { load(); }
            finally { Var.popThreadBindings(); }
        }
        catch(Throwable t) { throw rethrow(t); }
    }

    public static void load() throws Exception {
        ((IFn) const__0.getRawRoot()).invoke(const__1);
        new OptimisticLockingException$loading__4910__auto__().invoke();
        if (!const__1.equals(const__2)) LockingTransaction.runInTransaction(new OptimisticLockingException$fn__19());
    }

    public static void __init0() {
        const__0 = (Var) RT.var("clojure.core", "in-ns");
        const__1 = (AFn) Symbol.intern(null, "welsabex.util.OptimisticLockingException");
        const__2 = (AFn) Symbol.intern(null, "clojure.core");
    }

    /** Throws the given throwable without requiring it to be declared. **/
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
