/*
 * Wires SqlApi to the jobs-helper event handlers: handle-new-job! is the new-job callback, and
 * handle-contract-completion! is partially applied to the connection so that it is called as
 * (handler cnxn api contract).
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.RT;
import clojure.lang.Var;

/** SqlApi over the connection, with handle-new-job! and handle-contract-completion! for its events. */
public final class api$sql_api extends AFunction {
    private static final Var partialVar = RT.var("clojure.core", "partial");
    private static final Var sqlApiVar = RT.var("welsabex.sql.api", "SqlApi");
    private static final Var handleNewJobVar = RT.var("welsabex.sql.jobs-helper", "handle-new-job!");
    private static final Var handleContractCompletionVar =
            RT.var("welsabex.sql.jobs-helper", "handle-contract-completion!");

    public Object invoke(Object cnxn, Object agents) {
        // The Vars themselves are passed, so a redefined handler is used on its next call.
        return sqlApiVar.invoke(cnxn, handleNewJobVar, partialVar.invoke(handleContractCompletionVar, cnxn), agents);
    }
}
