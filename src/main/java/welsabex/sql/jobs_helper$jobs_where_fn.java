/*
 * Picks SQL where clauses by which of :job_id, :depends_on_job_id and :dependency_of_job_id are
 * non-null in params, and returns params and the clauses as a two-element vector. No such key
 * gives an empty clause vector; several keys give several clauses, in this fixed order.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.IPersistentVector;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;

/** [params where-clauses] for job-sql: by :job_id, :depends_on_job_id and :dependency_of_job_id. */
public final class jobs_helper$jobs_where_fn extends AFunction {
    private static final Var dependsOnSqlVar = RT.var("welsabex.sql.jobs-helper", "depends-on-sql");
    private static final Var dependencyOfSqlVar = RT.var("welsabex.sql.jobs-helper", "dependency-of-sql");
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");
    private static final Keyword dependsOnJobIdKey = RT.keyword(null, "depends_on_job_id");
    private static final Keyword dependencyOfJobIdKey = RT.keyword(null, "dependency_of_job_id");

    public Object invoke(Object params) {
        IPersistentVector wheres = PersistentVector.EMPTY;
        // A key present with a null value counts as absent.
        if (RT.get(params, jobIdKey) != null) {
            // :job_id is a named placeholder, to be filled from the same params map.
            wheres = wheres.cons("jobs.job_id = :job_id");
        }
        if (RT.get(params, dependsOnJobIdKey) != null) {
            // The subquery texts come from Vars of this namespace and are added as they are.
            wheres = wheres.cons(dependsOnSqlVar.deref());
        }
        if (RT.get(params, dependencyOfJobIdKey) != null) {
            wheres = wheres.cons(dependencyOfSqlVar.deref());
        }
        return RT.vector(params, wheres);
    }
}
