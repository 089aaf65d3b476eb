/*
 * Increments jobs.contracts_completed with optimistic locking: it reads the count, then updates
 * only where the count still equals what was read. If another writer changed it between the two
 * statements, no row matches and OptimisticLockingException is thrown; otherwise the update count
 * is returned.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Numbers;
import clojure.lang.RT;
import clojure.lang.Var;
import welsabex.util.OptimisticLockingException;

/** Adds one to the job's contracts_completed, unless it changed after it was read. */
public final class jobs_helper$update_completed_contract_count_BANG_ extends AFunction {
    private static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    private static final Var getCompletedContractCountVar =
            RT.var("welsabex.sql.jobs-helper", "get-completed-contract-count");

    public Object invoke(Object cnxn, Object job_id) {
        Object count = getCompletedContractCountVar.invoke(cnxn, job_id);
        // A read of 2, for example, runs an update that sets 3 only where the count is still 2.
        Object updated = RT.first(executeVar.invoke(cnxn, RT.vector(
                "update jobs set contracts_completed = ? where job_id = ? and contracts_completed = ?",
                Numbers.inc(count), job_id, count)));
        // execute! returns one update count per statement, and zero here means no row matched.
        if (Numbers.isZero(updated)) {
            throw new OptimisticLockingException("The completed contract count of job " + job_id + " changed");
        }
        return updated;
    }
}
