/*
 * Reads one job's contracts_completed with a parameterised query; the result is null when no job
 * has the id, since the first of an empty result is null.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/** The job's contracts_completed. */
public final class jobs_helper$get_completed_contract_count extends AFunction {
    private static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    private static final Keyword contractsCompletedKey = RT.keyword(null, "contracts_completed");

    public Object invoke(Object cnxn, Object job_id) {
        return RT.get(RT.first(queryVar.invoke(cnxn,
                RT.vector("select contracts_completed from jobs where job_id = ?", job_id))), contractsCompletedKey);
    }
}
