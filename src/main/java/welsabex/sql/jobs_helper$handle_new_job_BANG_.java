/*
 * Opens the first contract of a job without dependencies and returns it; a job with some returns
 * null and gets its contract later from handle-contract-completion!.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import welsabex.api.Welsabex;

/** A job put without dependencies gets its first contract. */
public final class jobs_helper$handle_new_job_BANG_ extends AFunction {
    private static final Keyword dependenciesKey = RT.keyword(null, "dependencies");
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");

    public Object invoke(Object api, Object job) {
        // RT.seq gives null for both nil and an empty collection, so both count as no
        // dependencies.
        if (RT.seq(RT.get(job, dependenciesKey)) != null) {
            return null;
        }
        return ((Welsabex) api).new_contract_BANG_(RT.map(jobIdKey, RT.get(job, jobIdKey)));
    }
}
