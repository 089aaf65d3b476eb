/*
 * Marks the namespace as loaded by commuting conj of its symbol onto the ref in *loaded-libs*, so
 * a later require skips loading it.
 */
package welsabex.web;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** Adds welsabex.web.IdempotentPutException to clojure.core/*loaded-libs*. */
public final class IdempotentPutException$fn__16 extends AFunction {
    private static final Var commuteVar = RT.var("clojure.core", "commute");
    private static final Var loadedLibsVar = RT.var("clojure.core", "*loaded-libs*");
    private static final Var conjVar = RT.var("clojure.core", "conj");

    public Object invoke() {
        // This throws unless a transaction is running; conj onto the set makes a repeat call add
        // nothing.
        return commuteVar.invoke(loadedLibsVar.deref(), conjVar.getRawRoot(), Symbol.intern("welsabex.web.IdempotentPutException"));
    }
}
