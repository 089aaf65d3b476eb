package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.IPersistentCollection;
import clojure.lang.Keyword;
import clojure.lang.PersistentVector;
import clojure.lang.RT;

/** Folds one row of job-sql into the job: the row, with its tag added to the job's :tags. */
public final class jobs_helper$collect_tags extends AFunction {
    private static final Keyword tagsKey = RT.keyword(null, "tags");
    private static final Keyword tagKey = RT.keyword(null, "tag");

    public Object invoke(Object job, Object row) {
        // On a job's first row, job is null and the tags start as an empty vector.
        Object tags = RT.get(job, tagsKey, PersistentVector.EMPTY);
        Object tag = RT.get(row, tagKey);
        // A null tag leaves the tags unchanged, so an untagged job ends with [].
        return RT.assoc(row, tagsKey, tag == null ? tags : RT.conj((IPersistentCollection) tags, tag));
    }
}
