/*
 * Makes every public clojure.core var resolvable by its bare name in the current namespace.
 */
package welsabex.util;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The ns form of welsabex.util.io: refers clojure.core. */
public final class io$loading__4910__auto__ extends AFunction {
    private static final Var referVar = RT.var("clojure.core", "refer");

    public Object invoke() {
        // refer acts on whichever namespace *ns* is bound to at call time.
        return referVar.invoke(Symbol.intern("clojure.core"));
    }
}
