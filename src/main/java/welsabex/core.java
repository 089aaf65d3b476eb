/*
 * Routes Object's clone, hashCode, toString and equals, plus the program entry point, to functions
 * in the Clojure namespace welsabex.core named with a leading dash. Loading the class loads that
 * namespace; each call then reads its Var and invokes the bound function with this first, or uses
 * Object's behavior while the Var is unbound.
 */
package welsabex;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

public class core {
    /**
     * Interned before the static block runs, because static initializers execute in textual order,
     * so code in the loaded namespace can bind these same Vars.
     */
    private static final Var mainVar = Var.internPrivate("welsabex.core", "-main");
    private static final Var equalsVar = Var.internPrivate("welsabex.core", "-equals");
    private static final Var toStringVar = Var.internPrivate("welsabex.core", "-toString");
    private static final Var hashCodeVar = Var.internPrivate("welsabex.core", "-hashCode");
    private static final Var cloneVar = Var.internPrivate("welsabex.core", "-clone");

    static {
        RT.var("clojure.core", "load").invoke("/welsabex/core");
    }

    @Override
    public Object clone() {
        try {
            IFn fn = cloneVar.isBound() ? (IFn)cloneVar.get() : null;
            if (fn != null) // test for initialization
                return fn.invoke(this);
            else
                return super.clone();
        } catch (Throwable e) {
            // The unchecked generic cast in rethrow lets a checked exception such as
            // CloneNotSupportedException pass through undeclared and unwrapped.
            throw core.rethrow(e);
        }
    }

    @Override
    public int hashCode() {
        IFn fn = hashCodeVar.isBound() ? (IFn)hashCodeVar.get() : null;
        if (fn != null) // test for initialization
            return ((Number)fn.invoke(this)).intValue();
        else
            return super.hashCode();
    }

    @Override
    public String toString() {
        IFn fn = toStringVar.isBound() ? (IFn)toStringVar.get() : null;
        if (fn != null) // test for initialization
            return (String)fn.invoke(this);
        else
            return super.toString();
    }

    @Override
    public boolean equals(Object other) {
        IFn fn = equalsVar.isBound() ? (IFn)equalsVar.get() : null;
        if (fn != null) // test for initialization
            return ((Boolean)fn.invoke(this, other)).booleanValue();
        else
            return super.equals(other);
    }

    public static void main(String[] argv) {
        // Unlike the other methods there is no fallback: with -main unbound, starting the class
        // throws.
        IFn fn = mainVar.isBound() ? (IFn)mainVar.get() : null;
        if (fn != null) // test for initialization
            fn.applyTo(RT.seq(argv));
        else
            throw new UnsupportedOperationException("welsabex.core/-main not defined");
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T)e;
    }
}
