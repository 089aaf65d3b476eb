/*
 * Loads the namespace welsabex.util.io and defines its two vars, byte-array-output! and
 * byte-array-input!. __init0 must run first: it resolves the vars, keywords and symbols, and
 * builds each var's metadata map of arglists, source file, line and column. load then switches
 * into the namespace and runs the loading function and a transaction-wrapped setup step. Last, it
 * attaches the metadata to each var and binds the var's root to its function object.
 */
package welsabex.util;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class io__init {
    public static Var const__0;

    public static AFn const__1;

    public static AFn const__2;

    public static Var const__3;

    public static Keyword const__4;
    public static Keyword const__5;
    public static Object const__6;
    public static Keyword const__7;
    public static Object const__8;
    public static Keyword const__9;
    public static Object const__10;
    public static AFn const__11;
    public static Var const__12;

    public static Object const__13;
    public static Object const__14;
    public static AFn const__15;

    static {
        try {
            __init0();
            clojure.lang.Compiler.pushNSandLoader(Class.forName("welsabex.util.io__init").getClassLoader());
            try { load(); }
            finally { Var.popThreadBindings(); }
        }
        catch(Throwable t) { throw rethrow(t); }
    }

    public static void load() throws Exception {
        ((IFn) const__0.getRawRoot()).invoke(const__1);
        new io$loading__4910__auto__().invoke();
        // The two symbols differ here, so the setup function runs; the check skips it only when
        // the namespace being loaded is clojure.core itself.
        if (!const__1.equals(const__2)) LockingTransaction.runInTransaction(new io$fn__3889());

		// Metadata is set before the root is bound, so the var already carries its arglists and
		// source position once it has a value.
		const__3.setMeta((IPersistentMap) const__11);
		const__3.bindRoot(new io$byte_array_output_BANG_());

		const__12.setMeta((IPersistentMap) const__15);
		const__12.bindRoot(new io$byte_array_input_BANG_());
    }

    public static void __init0() {
        const__0 = (Var) RT.var("clojure.core", "in-ns");
        const__1 = (AFn) Symbol.intern(null, "welsabex.util.io");
        const__2 = (AFn) Symbol.intern(null, "clojure.core");

        // RT.var interns the var in welsabex.util.io if it is absent, so load can later set its
        // metadata and root.
        const__3 = (Var) RT.var("welsabex.util.io", "byte-array-output!");
        const__4 = (Keyword) RT.keyword(null, "file");
        const__5 = (Keyword) RT.keyword(null, "column");
        const__6 = 1;
        const__7 = (Keyword) RT.keyword(null, "line");
        const__8 = 5;
        const__9 = (Keyword) RT.keyword(null, "arglists");
        const__10 = PersistentList.create(Arrays.asList(new Object[] {
                RT.vector(new Object[] { ((IObj) Symbol.intern(null, "input-stream")).withMeta((IPersistentMap) RT.map(new Object[] { RT.keyword(null, "tag"), Symbol.intern(null, "InputStream") })) })
        }));
        const__11 = (AFn) RT.map(new Object[] {
                RT.keyword(null, "arglists"),	PersistentList.create(Arrays.asList(new Object[] {	RT.vector(new Object[] {	((IObj) Symbol.intern(null, "input-stream")).withMeta((IPersistentMap) RT.map(new Object[] {	RT.keyword(null, "tag"),	Symbol.intern(null, "InputStream")	} ))	})	})),
                RT.keyword(null, "column"),	const__6,
                RT.keyword(null, "line"),	const__8,
                RT.keyword(null, "file"),	"welsabex/util/io.clj" });

        const__12 = (Var) RT.var("welsabex.util.io", "byte-array-input!");
        const__13 = 11;
        const__14 = PersistentList.create(Arrays.asList(new Object[] {
                RT.vector(new Object[] { ((IObj) Symbol.intern(null, "input-stream")).withMeta((IPersistentMap) RT.map(new Object[] { RT.keyword(null, "tag"), Symbol.intern(null, "InputStream") })) })
        }));
        const__15 = (AFn) RT.map(new Object[] {
                RT.keyword(null, "arglists"),	PersistentList.create(Arrays.asList(new Object[] {	RT.vector(new Object[] {	((IObj) Symbol.intern(null, "input-stream")).withMeta((IPersistentMap) RT.map(new Object[] {	RT.keyword(null, "tag"),	Symbol.intern(null, "InputStream")	} ))	})	})),
                RT.keyword(null, "column"),	const__6,
                RT.keyword(null, "line"),	const__13,
                RT.keyword(null, "file"),	"welsabex/util/io.clj" });
    }

    /** Throws the given throwable without requiring it to be declared. **/
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
