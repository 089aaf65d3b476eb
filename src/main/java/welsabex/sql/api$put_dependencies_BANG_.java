package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;
import welsabex.api.Welsabex;

/** Puts each dependency as a job, put by the agent unless it names its own, and records that the job depends on it. */
public final class api$put_dependencies_BANG_ extends AFunction {
    private static final Var insertVar = RT.var("clojure.java.jdbc", "insert!");
    private static final Var expandDependencyVar = RT.var("welsabex.sql.jobs-helper", "expand-dependency");
    private static final Var dependencyRecordVar = RT.var("welsabex.sql.jobs-helper", "dependency-record");
    private static final Keyword jobDependenciesTable = RT.keyword(null, "job_dependencies");

    public Object invoke(Object api, Object cnxn, Object job_id, Object dependencies, Object agent) {
        for (ISeq s = RT.seq(dependencies); s != null; s = s.next()) {
            // expand-dependency gives the dependency a fresh job_id unless it names one. The same
            // entry put twice therefore makes two jobs.
            Object dependency = expandDependencyVar.invoke(agent, s.first());
            ((Welsabex) api).put_job_BANG_(dependency);
            // The link row names the child's job_id, so it is written only after the child is put.
            // By then, the child's on-new-job! has run.
            insertVar.invoke(cnxn, jobDependenciesTable, dependencyRecordVar.invoke(job_id, dependency));
        }
        return null;
    }
}
