/*
 * Sets up the Clojure namespace welsabex.sql.api when this class is initialized. It switches to
 * that namespace, runs the namespace's loading step, and then binds five vars
 * (unfinished-contract, job-finished, put-dependencies!, SqlApi, sql-api) to new function objects,
 * giving each its metadata map first. The static initializer sets the order: __init0 fills the
 * public static constants, the namespace and class-loader bindings are pushed, load runs, and
 * those thread bindings are popped in a finally block. Any throwable, checked or not, leaves
 * through rethrow unchanged.
 */
package welsabex.sql;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.LockingTransaction;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class api__init {
    /**
     * Reads the constants that __init0 fills, so it must run after __init0; calling it earlier
     * would dereference null fields.
     */
    public static void load() throws Exception {
        ((IFn) const__0.getRawRoot()).invoke(const__1);
        new api$loading__4910__auto__().invoke();
        // Both sides are fixed symbols, welsabex.sql.api and clojure.core, which never match, so
        // the transactional step runs on every load.
        if (!const__1.equals(const__2)) {
            LockingTransaction.runInTransaction(new api$fn__3851());
        }
        // setMeta replaces the var's whole metadata map with the prebuilt one (arglists, column,
        // line, file); bindRoot then sets the root value that all threads see unless they have a
        // binding of their own.
        const__3.setMeta((IPersistentMap) const__11);
        const__3.bindRoot(new api$unfinished_contract());
        const__12.setMeta((IPersistentMap) const__15);
        const__12.bindRoot(new api$job_finished());
        const__16.setMeta((IPersistentMap) const__20);
        const__16.bindRoot(new api$put_dependencies_BANG_());
        const__21.setMeta((IPersistentMap) const__24);
        const__21.bindRoot(new api$SqlApi());
        const__25.setMeta((IPersistentMap) const__28);
        const__25.bindRoot(new api$sql_api());
    }

    static {
        try {
            __init0();
            // The loader comes from this class, so namespaces required during load resolve through
            // the same class loader that defined this class.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("welsabex.sql.api__init").getClassLoader());
            try {
                load();
            } finally {
                // Runs in finally so the bindings pushed above are popped even when load throws;
                // otherwise they would stay on this thread.
                Var.popThreadBindings();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Builds each Var, symbol, keyword and metadata map that load needs; RT.var interns the var in
     * its namespace if it is not already there.
     */
    public static void __init0() {
        const__0 = (Var) RT.var("clojure.core", "in-ns");
        const__1 = (AFn) (Object) Symbol.intern(null, "welsabex.sql.api");
        const__2 = (AFn) (Object) Symbol.intern(null, "clojure.core");
        const__3 = (Var) RT.var("welsabex.sql.api", "unfinished-contract");
        const__4 = (Keyword) RT.keyword(null, "file");
        const__5 = (Keyword) RT.keyword(null, "column");
        // Column and line numbers here match the :column and :line entries of the metadata maps
        // below, e.g. 1 and 14 for unfinished-contract.
        const__6 = (Object) 1;
        const__7 = (Keyword) RT.keyword(null, "line");
        const__8 = (Object) 14;
        const__9 = (Keyword) RT.keyword(null, "arglists");
        const__10 = (Object) PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job-id")})}));
        const__11 = (AFn) (Object) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job-id")})})), RT.keyword(null, "column"), (Object) 1, RT.keyword(null, "line"), (Object) 14, RT.keyword(null, "file"), (Object) "welsabex/sql/api.clj"});
        const__12 = (Var) RT.var("welsabex.sql.api", "job-finished");
        const__13 = (Object) 18;
        const__14 = (Object) PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job-id")})}));
        const__15 = (AFn) (Object) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job-id")})})), RT.keyword(null, "column"), (Object) 1, RT.keyword(null, "line"), (Object) 18, RT.keyword(null, "file"), (Object) "welsabex/sql/api.clj"});
        const__16 = (Var) RT.var("welsabex.sql.api", "put-dependencies!");
        const__17 = (Object) 22;
        const__18 = (Object) PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "api"), Symbol.intern(null, "cnxn"), Symbol.intern(null, "job-id"), Symbol.intern(null, "dependencies"), Symbol.intern(null, "agent")})}));
        const__19 = (Keyword) RT.keyword(null, "private");
        // Only this map carries :private true, so put-dependencies! is the one private var of the
        // five.
        const__20 = (AFn) (Object) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "api"), Symbol.intern(null, "cnxn"), Symbol.intern(null, "job-id"), Symbol.intern(null, "dependencies"), Symbol.intern(null, "agent")})})), RT.keyword(null, "column"), (Object) 1, RT.keyword(null, "private"), (Object) Boolean.TRUE, RT.keyword(null, "line"), (Object) 22, RT.keyword(null, "file"), (Object) "welsabex/sql/api.clj"});
        const__21 = (Var) RT.var("welsabex.sql.api", "SqlApi");
        const__22 = (Object) 28;
        const__23 = (Object) PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "on-new-job!"), Symbol.intern(null, "on-contract-completed!"), Symbol.intern(null, "agents")})}));
        // SqlApi takes four arguments (cnxn, on-new-job!, on-contract-completed!, agents), while
        // sql-api below takes only cnxn and agents.
        const__24 = (AFn) (Object) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "on-new-job!"), Symbol.intern(null, "on-contract-completed!"), Symbol.intern(null, "agents")})})), RT.keyword(null, "column"), (Object) 1, RT.keyword(null, "line"), (Object) 28, RT.keyword(null, "file"), (Object) "welsabex/sql/api.clj"});
        const__25 = (Var) RT.var("welsabex.sql.api", "sql-api");
        const__26 = (Object) 153;
        const__27 = (Object) PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "agents")})}));
        const__28 = (AFn) (Object) RT.map(new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "agents")})})), RT.keyword(null, "column"), (Object) 1, RT.keyword(null, "line"), (Object) 153, RT.keyword(null, "file"), (Object) "welsabex/sql/api.clj"});
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast is unchecked and erased, so the original throwable is thrown as is, with no
        // wrapping.
        throw (T) throwable;
    }

    /**
     * Written only by __init0 and read by load; being public and non-final, they can be reassigned
     * from outside.
     */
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
    public static Var const__16;
    public static Object const__17;
    public static Object const__18;
    public static Keyword const__19;
    public static AFn const__20;
    public static Var const__21;
    public static Object const__22;
    public static Object const__23;
    public static AFn const__24;
    public static Var const__25;
    public static Object const__26;
    public static Object const__27;
    public static AFn const__28;
}
