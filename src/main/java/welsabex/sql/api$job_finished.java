package welsabex.sql;

import clojure.lang.AFunction;

/** What new-contract! throws once the job has succeeded. */
public final class api$job_finished extends AFunction {
    public Object invoke(Object job_id) {
        // Returned, not thrown; new-contract! throws it.
        return new IllegalStateException("Job " + job_id + " has already finished");
    }
}
