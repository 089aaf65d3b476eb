package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

/** A job folded from the rows of job-sql, without the join's repeated columns. */
public final class jobs_helper$from_sql extends AFunction {
    private static final Var dissocVar = RT.var("clojure.core", "dissoc");
    private static final Var normaliseJobVar = RT.var("welsabex.sql.jobs-helper", "normalise-job");

    public Object invoke(Object job_with_tags) {
        // java.jdbc renames duplicate column names with _2, _3 and so on. These keys hold the
        // joined tables' copies of job_id.
        return normaliseJobVar.invoke(dissocVar.invoke(job_with_tags, RT.keyword(null, "tag"),
                RT.keyword(null, "job_id_2"), RT.keyword(null, "job_id_3"), RT.keyword(null, "job_id_4")));
    }
}
