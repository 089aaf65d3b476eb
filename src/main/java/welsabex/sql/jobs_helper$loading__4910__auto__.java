package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/** The ns form of welsabex.sql.jobs-helper: refers clojure.core and requires the namespaces its functions call. */
public final class jobs_helper$loading__4910__auto__ extends AFunction {
    private static final Var referVar = RT.var("clojure.core", "refer");
    private static final Var requireVar = RT.var("clojure.core", "require");

    public Object invoke() {
        // clojure.core is referred first. The required namespaces hold the vars that this
        // namespace's functions call.
        referVar.invoke(Symbol.intern("clojure.core"));
        return requireVar.invoke(Symbol.intern("clojure.java.jdbc"),
                Symbol.intern("clojure.data.json"),
                Symbol.intern("welsabex.util.sql"));
    }
}
