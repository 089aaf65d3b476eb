/*
 * Sets up the Clojure namespace welsabex.sql.jobs-helper from Java by filling static fields with
 * vars, symbols, keywords and metadata maps, then giving each var its metadata and root value. The
 * static initializer fixes the order: __init0 fills every field, the namespace and class loader
 * are pushed as thread bindings, load switches into the namespace and binds roots, and the
 * bindings are popped even if loading fails. Vars get either a function object, built from a
 * nested class, or a literal SQL string: a joined jobs query and two dependency filter fragments
 * with named parameters.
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

/**
 * Only static members, so all its state is shared by every caller of the namespace, and it is set
 * once during class initialization.
 */
public class jobs_helper__init {

    /**
     * Holds the clojure.core/in-ns var, whose root function load calls to make this namespace
     * current.
     */
    public static Var const__0;
    /**
     * Unqualified symbol naming this namespace; load passes it to in-ns and compares it against
     * const__2.
     */
    public static AFn const__1;
    public static AFn const__2;
    /**
     * The first of the interned vars. From here on the fields follow one pattern per definition: a
     * Var, some literal values, and an AFn map that load casts to IPersistentMap and attaches as
     * that var's metadata.
     */
    public static Var const__3;
    /**
     * const__4 through const__10 hold the keywords and values that also appear, rebuilt
     * separately, inside the const__11 map.
     */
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
    public static AFn const__18;
    public static Var const__19;
    public static Object const__20;
    public static AFn const__21;
    public static Var const__22;
    public static Object const__23;
    public static AFn const__24;
    public static Var const__25;
    public static Object const__26;
    public static Object const__27;
    public static Keyword const__28;
    public static AFn const__29;
    public static Var const__30;
    public static Object const__31;
    public static Object const__32;
    public static AFn const__33;
    public static Var const__34;
    public static Object const__35;
    public static Object const__36;
    public static AFn const__37;
    public static Var const__38;
    public static Object const__39;
    public static Object const__40;
    public static AFn const__41;
    public static Var const__42;
    public static Object const__43;
    public static Object const__44;
    public static AFn const__45;
    public static Var const__46;
    public static Object const__47;
    public static Object const__48;
    public static AFn const__49;
    public static Var const__50;
    public static Object const__51;
    public static Object const__52;
    public static AFn const__53;
    public static Var const__54;
    public static Object const__55;
    public static Object const__56;
    public static AFn const__57;
    public static Var const__58;
    public static Object const__59;
    public static Object const__60;
    public static AFn const__61;
    public static Var const__62;
    public static Object const__63;
    public static Object const__64;
    public static AFn const__65;

    /**
     * Assumes __init0 has already run, since every const field read here would otherwise still be
     * null and the first dereference would throw a NullPointerException.
     */
    public static void load() throws Exception {
        ((IFn) const__0.getRawRoot()).invoke(const__1);
        new jobs_helper$loading__4910__auto__().invoke();
        // const__2 is clojure.core and const__1 is this namespace, so with the values set in
        // __init0 the symbols differ and the transaction body runs.
        if(!const__2.equals(const__1)) {
            LockingTransaction.runInTransaction(new jobs_helper$fn__3775());
        }
        // Each var receives its metadata map first and its root value second; the map carries
        // :arglists, :column, :line and :file entries for that definition.
        const__3.setMeta((IPersistentMap) const__11);
        // The root is a new function instance, so a later reload replaces the var's value without
        // creating a new var, and callers holding the var see the new root.
        const__3.bindRoot(new jobs_helper$dependency_record());
        const__12.setMeta((IPersistentMap) const__15);
        const__12.bindRoot(new jobs_helper$job_record());
        const__16.setMeta((IPersistentMap) const__18);
        // One row per joined combination, because every join is a left join: a job with no
        // results, tags or contracts still yields a row with nulls, while a job with three tags
        // and two commitments yields six rows. Only the contract with the highest contract_number
        // for the job is joined, through the correlated max subquery, and commitments and outcomes
        // hang off that single contract.
        const__16.bindRoot(
                "select\n" +
                        "     *\n" +
                        "\n" +
                        "   from\n" +
                        "     jobs\n" +
                        "\n" +
                        "   left join\n" +
                        "     job_results\n" +
                        "     on jobs.job_id = job_results.job_id\n" +
                        "\n" +
                        "   left join\n" +
                        "     job_tags\n" +
                        "     on jobs.job_id = job_tags.job_id\n" +
                        "\n" +
                        "   left join\n" +
                        "     contracts\n" +
                        "     on jobs.job_id = contracts.job_id\n" +
                        "     and contracts.contract_number = (\n" +
                        "       select max(contract_number)\n" +
                        "       from contracts c\n" +
                        "       where jobs.job_id = c.job_id)\n" +
                        "\n" +
                        "   left join\n" +
                        "     agent_commitments commitments\n" +
                        "     on contracts.contract_id = commitments.commitment_contract\n" +
                        "\n" +
                        "   left join\n" +
                        "     commitment_outcomes\n" +
                        "     on commitments.commitment_id = commitment_outcomes.outcome_id");
        const__19.setMeta((IPersistentMap) const__21);
        // A WHERE fragment, not a full query: it keeps jobs listed as parent_job_id for the child
        // given in the named parameter :depends_on_job_id, and is meant to be appended after the
        // job query above.
        const__19.bindRoot(
                "jobs.job_id in (\n" +
                        "     select parent_job_id\n" +
                        "     from job_dependencies\n" +
                        "     where child_job_id = :depends_on_job_id)");
        const__22.setMeta((IPersistentMap) const__24);
        // Mirror of the previous fragment: it keeps jobs listed as child_job_id for the parent
        // given in :dependency_of_job_id, so the two differ only in which column is matched and
        // which is returned.
        const__22.bindRoot(
                "jobs.job_id in (\n" +
                        "     select child_job_id\n" +
                        "     from job_dependencies\n" +
                        "     where parent_job_id = :dependency_of_job_id)");
        const__25.setMeta((IPersistentMap) const__29);
        // Unlike the other definitions, this var's metadata map also carries a :doc entry
        // alongside the usual arglists and position keys.
        const__25.bindRoot(new jobs_helper$dependency_outcomes());
        const__30.setMeta((IPersistentMap) const__33);
        const__30.bindRoot(new jobs_helper$collect_tags());
        const__34.setMeta((IPersistentMap) const__37);
        const__34.bindRoot(new jobs_helper$expand_dependency());
        const__38.setMeta((IPersistentMap) const__41);
        const__38.bindRoot(new jobs_helper$normalise_job());
        const__42.setMeta((IPersistentMap) const__45);
        const__42.bindRoot(new jobs_helper$from_sql());
        const__46.setMeta((IPersistentMap) const__49);
        // The functions bound from here to the end of load take a connection or an api argument,
        // as their :arglists metadata records; their bodies live in their own classes.
        const__46.bindRoot(new jobs_helper$jobs_where_fn());
        const__50.setMeta((IPersistentMap) const__53);
        const__50.bindRoot(new jobs_helper$get_completed_contract_count());
        const__54.setMeta((IPersistentMap) const__57);
        const__54.bindRoot(new jobs_helper$update_completed_contract_count_BANG_());
        const__58.setMeta((IPersistentMap) const__61);
        const__58.bindRoot(new jobs_helper$handle_contract_completion_BANG_());
        const__62.setMeta((IPersistentMap) const__65);
        const__62.bindRoot(new jobs_helper$handle_new_job_BANG_());
    }

    /**
     * Runs once, from the static block, before load; it only builds values and touches no database
     * or SQL.
     */
    public static void __init0(){
        // RT.var looks up the named var in the named namespace, creating the var if it does not
        // yet exist, so the same Var object is returned on every call.
        const__0 = ((Var) RT.var("clojure.core", "in-ns"));
        // The namespace name uses a hyphen where the Java class name uses an underscore; the
        // symbol has no namespace part, hence the null.
        const__1 = ((AFn) (Symbol.intern(null, "welsabex.sql.jobs-helper")));
        const__2 = ((AFn) (Symbol.intern(null, "clojure.core")));
        // Interning the var here, before load runs, means the Var object exists before its root is
        // bound; referencing it earlier would give an unbound var, not a missing one.
        const__3 = ((Var) RT.var("welsabex.sql.jobs-helper", "dependency-record"));
        const__4 = ((Keyword) RT.keyword(null, "file"));
        const__5 = ((Keyword) RT.keyword(null, "column"));
        // Integer literals autobox to Integer because the fields are typed Object.
        const__6 = 1;
        const__7 = ((Keyword) RT.keyword(null, "line"));
        const__8 = 12;
        const__9 = ((Keyword) RT.keyword(null, "arglists"));
        // A list holding one vector means the function is described with a single arity taking two
        // parameters, parent-job-id and child-job.
        const__10 =
                (PersistentList.create(Arrays.asList(new Object[]{
                        RT.vector(new Object[]{Symbol.intern(null, "parent-job-id"), Symbol.intern(null, "child-job")})})));
        // The map repeats the arglists list instead of reusing const__10, so the two are equal in
        // value but separate objects.
        const__11 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "parent-job-id"), Symbol.intern(null, "child-job")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 12, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__12 = ((Var) RT.var("welsabex.sql.jobs-helper", "job-record"));
        const__13 = 17;
        const__14 = PersistentList.create(Arrays.asList(new Object[]{
                RT.vector(new Object[]{Symbol.intern(null, "id"), Symbol.intern(null, "agent-id"), Symbol.intern(null, "body")})}));
        const__15 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "id"), Symbol.intern(null, "agent-id"), Symbol.intern(null, "body")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 17, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__16 = ((Var) RT.var("welsabex.sql.jobs-helper", "job-sql"));
        const__17 = 23;
        // Only column, line and file keys appear here because this var holds a string, so no
        // arglists are recorded.
        const__18 = ((AFn) (RT.map(new Object[]{RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 23,
                RT.keyword(null, "file"), "welsabex/sql/jobs_helper.clj"})));
        const__19 = ((Var) RT.var("welsabex.sql.jobs-helper", "depends-on-sql"));
        const__20 = 54;
        const__21 = ((AFn) (RT.map(new Object[]{RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 54,
                RT.keyword(null, "file"), "welsabex/sql/jobs_helper.clj"})));
        const__22 = ((Var) RT.var("welsabex.sql.jobs-helper", "dependency-of-sql"));
        const__23 = 60;
        const__24 = ((AFn) (RT.map(new Object[]{RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 60,
                RT.keyword(null, "file"), "welsabex/sql/jobs_helper.clj"})));
        const__25 = ((Var) RT.var("welsabex.sql.jobs-helper", "dependency-outcomes"));
        const__26 = 66;
        // One arity of two parameters, api and job, recorded the same way as the other function
        // vars.
        const__27 = PersistentList.create(
                Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "api"), Symbol.intern(null, "job")})}));
        // The :doc keyword is interned for the one definition whose metadata includes a doc
        // string.
        const__28 = ((Keyword) RT.keyword(null, "doc"));
        const__29 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "api"), Symbol.intern(null, "job")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "doc"), "This is incredibly inefficient",
                        RT.keyword(null, "line"), 66, RT.keyword(null, "file"), "welsabex/sql/jobs_helper.clj"})));
        const__30 = ((Var) RT.var("welsabex.sql.jobs-helper", "collect-tags"));
        const__31 = 75;
        const__32 = PersistentList.create(
                Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job"), Symbol.intern(null, "row")})}));
        const__33 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "job"), Symbol.intern(null, "row")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 75, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__34 = ((Var) RT.var("welsabex.sql.jobs-helper", "expand-dependency"));
        const__35 = 81;
        const__36 = PersistentList.create(
                Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job-agent"), Symbol.intern(null, "job")})}));
        const__37 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "job-agent"), Symbol.intern(null, "job")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 81, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__38 = ((Var) RT.var("welsabex.sql.jobs-helper", "normalise-job"));
        const__39 = 86;
        // A single-parameter arity, so the vector inside the list has one symbol.
        const__40 = PersistentList
                .create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job")})}));
        const__41 = ((AFn) (RT.map(
                new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 86, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__42 = ((Var) RT.var("welsabex.sql.jobs-helper", "from-sql"));
        const__43 = 94;
        const__44 = PersistentList.create(Arrays.asList(
                new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job-with-tags")})}));
        const__45 = ((AFn) (RT.map(
                new Object[]{RT.keyword(null, "arglists"), PersistentList.create(Arrays.asList(
                        new Object[]{RT.vector(new Object[]{Symbol.intern(null, "job-with-tags")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 94, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__46 = ((Var) RT.var("welsabex.sql.jobs-helper", "jobs-where-fn"));
        const__47 = 100;
        const__48 = PersistentList
                .create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "params")})}));
        const__49 = ((AFn) (RT.map(
                new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "params")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 100, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__50 = ((Var) RT.var("welsabex.sql.jobs-helper", "get-completed-contract-count"));
        const__51 = 120;
        const__52 = PersistentList.create(
                Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "job-id")})}));
        const__53 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "job-id")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 120, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__54 = ((Var) RT.var("welsabex.sql.jobs-helper", "update-completed-contract-count!"));
        const__55 = 126;
        const__56 = PersistentList.create(
                Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "job-id")})}));
        const__57 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "job-id")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 126, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__58 = ((Var) RT.var("welsabex.sql.jobs-helper", "handle-contract-completion!"));
        const__59 = 136;
        // The three-parameter arity here is cnxn, api and contract, the widest argument list
        // recorded in this namespace.
        const__60 = PersistentList.create(Arrays.asList(new Object[]{
                RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "api"), Symbol.intern(null, "contract")})}));
        const__61 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "cnxn"), Symbol.intern(null, "api"), Symbol.intern(null, "contract")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 136, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
        const__62 = ((Var) RT.var("welsabex.sql.jobs-helper", "handle-new-job!"));
        const__63 = 144;
        const__64 = PersistentList
                .create(Arrays.asList(new Object[]{RT.vector(new Object[]{Symbol.intern(null, "api"), Symbol.intern(null, "job")})}));
        const__65 = ((AFn) (
                RT.map(new Object[]{RT.keyword(null, "arglists"),
                        PersistentList.create(Arrays.asList(new Object[]{
                                RT.vector(new Object[]{Symbol.intern(null, "api"), Symbol.intern(null, "job")})})),
                        RT.keyword(null, "column"), 1, RT.keyword(null, "line"), 144, RT.keyword(null, "file"),
                        "welsabex/sql/jobs_helper.clj"})));
    }

    static {
        // Any failure in building constants or loading is caught below and passed on, so class
        // initialization fails as a whole instead of leaving some vars bound and others not.
        try {
            // Must precede load because load reads every const field.
            __init0();
            // Class.forName on this very class returns the class being initialized, which gives
            // the loader to push alongside the namespace binding that in-ns later changes.
            clojure.lang.Compiler.pushNSandLoader(Class.forName("welsabex.sql.jobs_helper__init").getClassLoader());
            try {
                // The nested try makes the pop in finally run whether load returns or throws.
                load();
            } finally {
                // Balances the push above; without it the thread would keep the pushed namespace
                // and loader bindings after initialization.
                Var.popThreadBindings();
            }
        } catch (Throwable thrown) {
            // The throw keeps the compiler satisfied that this path ends, though rethrow itself
            // never returns normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so it never fails and the original
        // throwable object is thrown unchanged, with its type and stack trace intact.
        throw (T) thrown;
    }

}
