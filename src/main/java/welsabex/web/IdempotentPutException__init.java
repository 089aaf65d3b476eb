/*
 * Loads the Clojure namespace welsabex.web.IdempotentPutException when this class initializes:
 * constants are resolved first, then namespace and class-loader bindings are pushed, then load
 * switches into the namespace and runs its setup.
 */
package welsabex.web;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.LockingTransaction;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class IdempotentPutException__init {

/**
 * Invokes in-ns with the namespace symbol so the steps after it run inside that namespace.
 */
public static void load() throws Exception {
	 ((clojure.lang.IFn) const__0.getRawRoot()).invoke(const__1);
	 new IdempotentPutException$loading__4910__auto__().invoke();
	 // register the namespace unless it is clojure.core itself
	 if(!const__1.equals(const__2))
		LockingTransaction.runInTransaction(new IdempotentPutException$fn__16());
}

public static Var const__0;
public static AFn const__1;
public static AFn const__2;
/**
 * Must run before load, because load reads these fields.
 */
public static void __init0() {
	const__0 = (Var) RT.var("clojure.core", "in-ns");
	const__1 = (AFn)(Object)(Symbol.intern(null, "welsabex.web.IdempotentPutException"));
	const__2 = (AFn)(Object)(Symbol.intern(null, "clojure.core"));
}

static {
	try {
		__init0();
		clojure.lang.Compiler.pushNSandLoader((Class.forName("welsabex.web.IdempotentPutException__init")).getClassLoader());
		try{
			load();
		}
		finally {
			// Pops the bindings pushed above, even when load throws.
			Var.popThreadBindings();
		}
	} catch(Throwable t){ throw(clojure.lang.Util.sneakyThrow(t)); }
}

}
