package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

import java.util.UUID;

/** The dependency as a job to put: a new job_id and the parent's agent unless it names its own. */
public final class jobs_helper$expand_dependency extends AFunction {
    private static final Var mergeVar = RT.var("clojure.core", "merge");
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");
    private static final Keyword agentKey = RT.keyword(null, "agent");

    public Object invoke(Object job_agent, Object job) {
        // Keys in job win in merge. A dependency naming its own job_id or agent keeps it;
        // otherwise it gets a random id and the parent's agent.
        return mergeVar.invoke(RT.map(jobIdKey, UUID.randomUUID(), agentKey, job_agent), job);
    }
}
