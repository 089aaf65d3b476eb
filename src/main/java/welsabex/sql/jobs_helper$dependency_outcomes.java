/*
 * Returns a lazy seq of the :outcome of each job the given job depends on, found with get-jobs and
 * :dependency_of_job_id, so every dependency is read as a full job with tags and bodies.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;
import welsabex.api.Welsabex;

/** This is incredibly inefficient: the outcomes of the job's dependencies, read as whole jobs. */
public final class jobs_helper$dependency_outcomes extends AFunction {
    private static final Var mapVar = RT.var("clojure.core", "map");
    private static final Keyword outcomeKey = RT.keyword(null, "outcome");
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");
    private static final Keyword dependencyOfJobIdKey = RT.keyword(null, "dependency_of_job_id");

    public Object invoke(Object api, Object job) {
        // The keyword serves as the lookup function; with no dependencies the seq is empty.
        return mapVar.invoke(outcomeKey,
                ((Welsabex) api).get_jobs(RT.map(dependencyOfJobIdKey, RT.get(job, jobIdKey))));
    }
}
