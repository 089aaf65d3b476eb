/*
 * Builds a job_dependencies row linking the parent's job_id to the child job's :job_id, under a
 * fresh random UUID as the row's own dependency_id.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;

import java.util.UUID;

/** A job_dependencies row: the parent job depends on the child job. */
public final class jobs_helper$dependency_record extends AFunction {
    private static final Keyword dependencyIdKey = RT.keyword(null, "dependency_id");
    private static final Keyword parentJobIdKey = RT.keyword(null, "parent_job_id");
    private static final Keyword childJobIdKey = RT.keyword(null, "child_job_id");
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");

    public Object invoke(Object parent_job_id, Object child_job) {
        // Each call draws a new dependency_id, so two calls for the same pair give two rows with
        // different ids.
        return RT.map(dependencyIdKey, UUID.randomUUID(),
                parentJobIdKey, parent_job_id,
                childJobIdKey, RT.get(child_job, jobIdKey));
    }
}
