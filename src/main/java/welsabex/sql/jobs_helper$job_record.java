/*
 * Builds the map inserted as a jobs row: the id, the requesting agent's id, the request body as
 * JSON text, and as job_created a java.sql.Timestamp of the JVM clock at call time.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

import java.sql.Timestamp;

/** A jobs row, created now, with the request body as JSON text. */
public final class jobs_helper$job_record extends AFunction {
    private static final Var writeStrVar = RT.var("clojure.data.json", "write-str");
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");
    private static final Keyword requestingAgentKey = RT.keyword(null, "requesting_agent");
    private static final Keyword jobCreatedKey = RT.keyword(null, "job_created");
    private static final Keyword requestBodyKey = RT.keyword(null, "request_body");

    public Object invoke(Object id, Object agent_id, Object body) {
        // The creation time comes from the JVM and not from the database, so it follows the
        // application host's clock.
        return RT.map(jobIdKey, id,
                requestingAgentKey, agent_id,
                jobCreatedKey, new Timestamp(System.currentTimeMillis()),
                requestBodyKey, writeStrVar.invoke(body));
    }
}
