/*
 * Turns a row map into a job or contract map: the outcome text becomes a keyword, and request_body
 * and result_body, when present, are parsed from JSON with object keys made keywords.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/** The outcome as a keyword (:waiting when none), and the request and result bodies parsed from JSON. */
public final class jobs_helper$normalise_job extends AFunction {
    private static final Var readStrVar = RT.var("clojure.data.json", "read-str");
    private static final Var keywordVar = RT.var("clojure.core", "keyword");
    private static final Keyword keyFnKey = RT.keyword(null, "key-fn");
    private static final Keyword outcomeKey = RT.keyword(null, "outcome");
    private static final Keyword waitingKey = RT.keyword(null, "waiting");
    private static final Keyword requestBodyKey = RT.keyword(null, "request_body");
    private static final Keyword resultBodyKey = RT.keyword(null, "result_body");

    public Object invoke(Object job) {
        Object outcome = RT.get(job, outcomeKey);
        // A null outcome, meaning none recorded yet, becomes :waiting; text such as "success"
        // becomes :success.
        job = RT.assoc(job, outcomeKey, outcome == null ? waitingKey : RT.keyword(null, (String) outcome));
        for (Keyword body : new Keyword[]{requestBodyKey, resultBodyKey}) {
            Object json = RT.get(job, body);
            // A null body is left null and not parsed.
            if (json != null) {
                // key-fn keyword makes JSON {"a":1} read as {:a 1}.
                job = RT.assoc(job, body, readStrVar.invoke(json, keyFnKey, keywordVar.getRawRoot()));
            }
        }
        return job;
    }
}
