package welsabex.sql;

import clojure.lang.AFunction;

/** What new-contract! throws while the job's latest contract is still waiting. */
public final class api$unfinished_contract extends AFunction {
    public Object invoke(Object job_id) {
        // Returned, not thrown; new-contract! throws it.
        return new IllegalStateException("Job " + job_id + " has an unfinished contract");
    }
}
