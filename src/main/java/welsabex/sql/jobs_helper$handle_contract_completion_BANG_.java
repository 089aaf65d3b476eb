/*
 * Runs after each completed contract but acts only on :success. It finds the jobs that depend on
 * the contract's job, adds one to each one's completed count, and opens a new contract for any
 * whose dependencies now all have :success. If the count update finds that another completion
 * changed it first, it throws OptimisticLockingException, which ends the loop before the remaining
 * parents.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashSet;
import clojure.lang.RT;
import clojure.lang.Var;
import welsabex.api.Welsabex;

/** After a success, each job that depends on the contract's job gets a contract once all its dependencies succeeded. */
public final class jobs_helper$handle_contract_completion_BANG_ extends AFunction {
    private static final Var everyVar = RT.var("clojure.core", "every?");
    private static final Var updateCompletedContractCountVar =
            RT.var("welsabex.sql.jobs-helper", "update-completed-contract-count!");
    private static final Var dependencyOutcomesVar = RT.var("welsabex.sql.jobs-helper", "dependency-outcomes");
    private static final Keyword outcomeKey = RT.keyword(null, "outcome");
    private static final Keyword successKey = RT.keyword(null, "success");
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");
    private static final Keyword dependsOnJobIdKey = RT.keyword(null, "depends_on_job_id");

    public Object invoke(Object cnxn, Object api, Object contract) {
        if (!successKey.equals(RT.get(contract, outcomeKey))) {
            return null;
        }
        Welsabex welsabex = (Welsabex) api;
        // :depends_on_job_id selects the parents, the jobs that list this one as a dependency.
        for (ISeq s = RT.seq(welsabex.get_jobs(RT.map(dependsOnJobIdKey, RT.get(contract, jobIdKey))));
             s != null; s = s.next()) {
            Object parentJobId = RT.get(s.first(), jobIdKey);
            updateCompletedContractCountVar.invoke(cnxn, parentJobId);
            // every? with the set #{:success} is true when each outcome is :success, and also for
            // an empty list; outcomes (:success :waiting) keep the parent waiting, while (:success
            // :success) open its contract.
            if (RT.booleanCast(everyVar.invoke(PersistentHashSet.create(successKey),
                    dependencyOutcomesVar.invoke(api, s.first())))) {
                // new-contract! throws if the parent's latest contract is still :waiting or
                // already :success.
                welsabex.new_contract_BANG_(RT.map(jobIdKey, parentJobId));
            }
        }
        return null;
    }
}
