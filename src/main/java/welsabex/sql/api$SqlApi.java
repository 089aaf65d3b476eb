/*
 * Builds, from a java.jdbc connection spec, two event callbacks and an Agents registry, an object
 * that stores and reads jobs and their contracts in the jobs, job_tags, job_results, contracts,
 * agent_commitments and commitment_outcomes tables, and in job_dependencies through
 * put-dependencies!. A job is put with its tags and dependencies, and then the new-job callback
 * may open its first contract. An agent claims a ready contract with request-work!, keeps it alive
 * with heartbeat!, and ends it with complete-work!, which records the outcome, acts on it and
 * passes the reread contract to the completion callback. Reads always go back to the database
 * through get-jobs or get-contract, so returned maps show what the writes left. The object holds
 * no state besides its captured arguments.
 */
package welsabex.sql;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.ISeq;
import clojure.lang.Keyword;
import clojure.lang.Numbers;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;
import welsabex.agents.Agents;
import welsabex.api.Welsabex;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** The Welsabex operations over a java.jdbc connection; on-new-job! and on-contract-completed! take the api and the job or contract. */
public final class api$SqlApi extends AFunction {
    /**
     * Resolved once at class load; invoking a Var calls its current root, so later redefinitions
     * of these functions are picked up.
     */
    private static final Var queryVar = RT.var("clojure.java.jdbc", "query");
    private static final Var insertVar = RT.var("clojure.java.jdbc", "insert!");
    private static final Var executeVar = RT.var("clojure.java.jdbc", "execute!");
    private static final Var writeStrVar = RT.var("clojure.data.json", "write-str");
    private static final Var mapvVar = RT.var("clojure.core", "mapv");
    private static final Var qualifyVar = RT.var("welsabex.util.sql", "qualify");
    private static final Var jobSqlVar = RT.var("welsabex.sql.jobs-helper", "job-sql");
    private static final Var jobsWhereFnVar = RT.var("welsabex.sql.jobs-helper", "jobs-where-fn");
    private static final Var jobRecordVar = RT.var("welsabex.sql.jobs-helper", "job-record");
    private static final Var collectTagsVar = RT.var("welsabex.sql.jobs-helper", "collect-tags");
    private static final Var fromSqlVar = RT.var("welsabex.sql.jobs-helper", "from-sql");
    private static final Var normaliseJobVar = RT.var("welsabex.sql.jobs-helper", "normalise-job");
    private static final Var contractSqlVar = RT.var("welsabex.sql.contracts-helper", "contract-sql");
    private static final Var contractsWhereFnVar = RT.var("welsabex.sql.contracts-helper", "contracts-where-fn");
    private static final Var contractRecordVar = RT.var("welsabex.sql.contracts-helper", "contract-record");
    private static final Var commitmentRecordVar = RT.var("welsabex.sql.contracts-helper", "commitment-record");
    private static final Var outcomeRecordVar = RT.var("welsabex.sql.contracts-helper", "outcome-record");
    private static final Var serviceAgentVar = RT.var("welsabex.sql.contracts-helper", "service-agent");
    /**
     * Functions of this same namespace, reached through Vars like the helpers instead of being
     * called directly.
     */
    private static final Var unfinishedContractVar = RT.var("welsabex.sql.api", "unfinished-contract");
    private static final Var jobFinishedVar = RT.var("welsabex.sql.api", "job-finished");
    private static final Var putDependenciesVar = RT.var("welsabex.sql.api", "put-dependencies!");

    /**
     * Table names in the form java.jdbc insert! takes them.
     */
    private static final Keyword jobsTable = RT.keyword(null, "jobs");
    private static final Keyword jobTagsTable = RT.keyword(null, "job_tags");
    private static final Keyword jobResultsTable = RT.keyword(null, "job_results");
    private static final Keyword contractsTable = RT.keyword(null, "contracts");
    private static final Keyword agentCommitmentsTable = RT.keyword(null, "agent_commitments");
    private static final Keyword commitmentOutcomesTable = RT.keyword(null, "commitment_outcomes");

    /**
     * Mostly column names as the rows from query are keyed; some also key the maps that callers
     * pass in or get back, and :order-by is a query param.
     */
    private static final Keyword jobIdKey = RT.keyword(null, "job_id");
    private static final Keyword agentKey = RT.keyword(null, "agent");
    private static final Keyword agentIdKey = RT.keyword(null, "agent_id");
    private static final Keyword tagsKey = RT.keyword(null, "tags");
    private static final Keyword tagKey = RT.keyword(null, "tag");
    private static final Keyword requestBodyKey = RT.keyword(null, "request_body");
    private static final Keyword resultBodyKey = RT.keyword(null, "result_body");
    private static final Keyword dependenciesKey = RT.keyword(null, "dependencies");
    private static final Keyword dependencyOfJobIdKey = RT.keyword(null, "dependency_of_job_id");
    private static final Keyword contractIdKey = RT.keyword(null, "contract_id");
    private static final Keyword contractNumberKey = RT.keyword(null, "contract_number");
    private static final Keyword contractDueKey = RT.keyword(null, "contract_due");
    private static final Keyword commitmentIdKey = RT.keyword(null, "commitment_id");
    private static final Keyword latestContractKey = RT.keyword(null, "latest_contract");
    private static final Keyword readyForWorkKey = RT.keyword(null, "ready_for_work");
    private static final Keyword orderByKey = RT.keyword(null, "order-by");
    private static final Keyword instructionKey = RT.keyword(null, "instruction");
    private static final Keyword outcomeKey = RT.keyword(null, "outcome");
    private static final Keyword resultKey = RT.keyword(null, "result");
    private static final Keyword errorKey = RT.keyword(null, "error");

    /**
     * Outcome values as normalise-job turns the stored text into keywords, plus the two heartbeat
     * instructions.
     */
    private static final Keyword waitingKey = RT.keyword(null, "waiting");
    private static final Keyword successKey = RT.keyword(null, "success");
    private static final Keyword tryLaterKey = RT.keyword(null, "try-later");
    private static final Keyword moreWorkKey = RT.keyword(null, "more-work");
    private static final Keyword cancelledKey = RT.keyword(null, "cancelled");
    private static final Keyword cancelKey = RT.keyword(null, "cancel");
    private static final Keyword continueKey = RT.keyword(null, "continue");

    /**
     * on_new_job_BANG_ is called as (f api job) and on_contract_completed_BANG_ as (f api
     * contract); they must be IFn and agents an Agents, or the casts throw ClassCastException.
     */
    public Object invoke(Object cnxn, Object on_new_job_BANG_, Object on_contract_completed_BANG_, Object agents) {
        IFn onNewJob = (IFn) on_new_job_BANG_;
        IFn onContractCompleted = (IFn) on_contract_completed_BANG_;
        Agents sqlAgents = (Agents) agents;

        // Each call returns a new anonymous implementation that closes over these four values.
        return new Welsabex() {
            private Object agentId(Object agent) {
                // Asks the registry for the agent's record and takes its agent_id, the value
                // stored in job and commitment rows.
                return RT.get(sqlAgents.agent_BANG_(agent), agentIdKey);
            }

            private Object latestContract(Object jobId) {
                // With latest_contract set, contract-sql is asked for the job's newest contract;
                // this is null when the job has none, which callers treat as no outcome and
                // contract number 0.
                return get_contract(RT.map(jobIdKey, jobId, latestContractKey, true));
            }

            public Object put_job_BANG_(Object job) {
                Object jobId = RT.get(job, jobIdKey);
                Object agent = RT.get(job, agentKey);
                // The job row goes in before the tags and dependencies, which refer to its job_id.
                insertVar.invoke(cnxn, jobsTable, jobRecordVar.invoke(jobId, agentId(agent), RT.get(job, requestBodyKey)));
                // One job_tags row per tag; a nil or empty :tags inserts none.
                for (ISeq s = RT.seq(RT.get(job, tagsKey)); s != null; s = s.next()) {
                    insertVar.invoke(cnxn, jobTagsTable, RT.map(jobIdKey, jobId, tagKey, s.first()));
                }
                // Each dependency is put as a job through this same method, so a dependency tree
                // is written depth first, and each child, with its own new-job callback, is done
                // before this job's callback runs.
                putDependenciesVar.invoke(this, cnxn, jobId, RT.get(job, dependenciesKey), agent);
                // Runs after the dependencies are stored, so handle-new-job!, which opens a
                // contract only for a job without dependencies, sees the complete job.
                onNewJob.invoke(this, job);
                // Rereads the job so the result carries its tags, outcome and parsed request body
                // as stored.
                return get_job(jobId);
            }

            // job-sql yields one row per job and tag, so rows are folded per job_id, and the
            // LinkedHashMap keeps jobs in the order their first row came back. For example, rows
            // (A,x), (A,y), (B,nil) fold to A with :tags [x y] and B with :tags [].
            public Object get_jobs(Object params) {
                Map<Object, Object> jobs = new LinkedHashMap<>();
                for (ISeq s = RT.seq(queryVar.invoke(cnxn, qualifyVar.invoke(jobsWhereFnVar, jobSqlVar.deref(), params)));
                     s != null; s = s.next()) {
                    Object jobId = RT.get(s.first(), jobIdKey);
                    // For a job's first row jobs.get returns null, so collect-tags starts it from
                    // an empty vector.
                    jobs.put(jobId, collectTagsVar.invoke(jobs.get(jobId), s.first()));
                }
                // from-sql drops the join's extra columns and normalises each folded job; the
                // result is a vector, empty when no row matched.
                return mapvVar.invoke(fromSqlVar, jobs.values());
            }

            public Object get_job(Object jobId) {
                // The first of the matching jobs, or null when no job has the id.
                return RT.first(get_jobs(RT.map(jobIdKey, jobId)));
            }

            private Object contractRows(Object params) {
                // Same query pattern as get-jobs, with contracts-where-fn choosing the clauses
                // from params.
                return queryVar.invoke(cnxn, qualifyVar.invoke(contractsWhereFnVar, contractSqlVar.deref(), params));
            }

            private Object withDependencies(Object row) {
                // normalise-job is shared with jobs: the outcome becomes a keyword or :waiting,
                // and the JSON bodies are parsed.
                Object contract = normaliseJobVar.invoke(row);
                // Costs one extra jobs query per contract, listing the jobs the contract's job
                // depends on.
                return RT.assoc(contract, dependenciesKey, get_jobs(RT.map(dependencyOfJobIdKey, RT.get(contract, jobIdKey))));
            }

            // Keeps the query's row order, and each contract runs its own withDependencies query.
            public Object get_contracts(Object params) {
                Object contracts = PersistentVector.EMPTY;
                for (ISeq s = RT.seq(contractRows(params)); s != null; s = s.next()) {
                    contracts = RT.conj((PersistentVector) contracts, withDependencies(s.first()));
                }
                return contracts;
            }

            public Object get_contract(Object params) {
                Object row = RT.first(contractRows(params));
                // Only the first matching row is used, so params and their :order-by decide which
                // contract is returned.
                return row == null ? null : withDependencies(row);
            }

            // Opens the next contract for a job whose latest contract has ended other than in
            // success: no contract yet gives number 1, and a latest contract 3 that ended
            // :try-later gives 4.
            public Object new_contract_BANG_(Object contract) {
                Object jobId = RT.get(contract, jobIdKey);
                Object latest = latestContract(jobId);
                // A latest contract without an outcome row also reads as :waiting, because
                // normalise-job supplies it.
                if (waitingKey.equals(RT.get(latest, outcomeKey))) {
                    throw (IllegalStateException) unfinishedContractVar.invoke(jobId);
                }
                if (successKey.equals(RT.get(latest, outcomeKey))) {
                    // Both errors come back as values from the helper functions and are thrown
                    // here.
                    throw (IllegalStateException) jobFinishedVar.invoke(jobId);
                }
                // With latest null the default 0 makes the first contract number 1; contract_due
                // may be null, as handle-new-job! and handle-contract-completion! pass only
                // job_id.
                insertVar.invoke(cnxn, contractsTable, contractRecordVar.invoke(jobId,
                        Numbers.inc(RT.get(latest, contractNumberKey, 0)), RT.get(contract, contractDueKey)));
                // Rereads the latest contract, which is now the one just inserted.
                return latestContract(jobId);
            }

            public Object request_work_BANG_(Object commitmentId, Object tags, Object agent) {
                // Takes the first contract, in contracts.contract_created order, that matches the
                // tags and is ready for work; null means no commitment is written.
                Object contract = get_contract(RT.map(tagsKey, tags, readyForWorkKey, true,
                        orderByKey, "contracts.contract_created"));
                if (contract == null) {
                    return null;
                }
                // The commitment ties the caller's commitmentId to the contract and the agent's
                // id; heartbeat!, complete-work! and later reads find the contract by this id.
                insertVar.invoke(cnxn, agentCommitmentsTable,
                        commitmentRecordVar.invoke(commitmentId, RT.get(contract, contractIdKey), agentId(agent)));
                // Rereading by commitment id returns the contract as claimed, with its commitment
                // fields.
                return get_contract(RT.map(commitmentIdKey, commitmentId));
            }

            public Object heartbeat_BANG_(Object commitmentId) {
                // Stamps the commitment with the database's clock_timestamp(), the time when the
                // statement runs.
                executeVar.invoke(cnxn, RT.vector(
                        "update agent_commitments set last_heartbeat = clock_timestamp() where commitment_id = ?",
                        commitmentId));
                Object outcome = RT.get(get_contract(RT.map(commitmentIdKey, commitmentId)), outcomeKey);
                // Only a :cancelled outcome, as pause-job! records, yields {:instruction :cancel};
                // any other outcome, or an unknown commitment whose lookup gives null, yields
                // :continue.
                return RT.map(instructionKey, cancelledKey.equals(outcome) ? cancelKey : continueKey);
            }

            public Object complete_work_BANG_(Object commitmentId, Object result) {
                Object contract = get_contract(RT.map(commitmentIdKey, commitmentId));
                // An unknown commitment is an error here, while heartbeat! just answers :continue.
                if (contract == null) {
                    throw new IllegalArgumentException("No commitment " + commitmentId);
                }
                // A contract already cancelled by pause-job! is returned as it is: the worker's
                // result is not recorded and the completion callback does not run.
                if (cancelledKey.equals(RT.get(contract, outcomeKey))) {
                    return contract;
                }
                Object jobId = RT.get(contract, jobIdKey);
                Object outcome = RT.get(result, outcomeKey);
                // The outcome row must go in before a :try-later reschedule, since new-contract!
                // rereads this contract as the latest and would throw on :waiting if no outcome
                // were stored yet.
                insertVar.invoke(cnxn, commitmentOutcomesTable,
                        outcomeRecordVar.invoke(commitmentId, outcome, RT.get(result, errorKey)));
                // Outcomes other than the three handled below are only recorded in
                // commitment_outcomes.
                if (successKey.equals(outcome)) {
                    // Only :success stores a result, as JSON text; handle-contract-completion!
                    // acts on this outcome alone.
                    insertVar.invoke(cnxn, jobResultsTable,
                            RT.map(jobIdKey, jobId, resultBodyKey, writeStrVar.invoke(RT.get(result, resultKey))));
                } else if (tryLaterKey.equals(outcome)) {
                    // Reschedules the job with a new contract due at the result's contract_due.
                    new_contract_BANG_(RT.map(jobIdKey, jobId, contractDueKey, RT.get(result, contractDueKey)));
                } else if (moreWorkKey.equals(outcome)) {
                    // The result's dependencies become new jobs for the result's :agent and are
                    // linked to this job; no contract is opened here, so the job waits for
                    // handle-contract-completion! to open one once they all succeed.
                    putDependenciesVar.invoke(this, cnxn, jobId, RT.get(result, dependenciesKey), RT.get(result, agentKey));
                }
                // Reread after all the writes so the callback and the caller see the stored
                // outcome.
                Object completed = get_contract(RT.map(commitmentIdKey, commitmentId));
                onContractCompleted.invoke(this, completed);
                return completed;
            }

            // Cancels the job's waiting contract, if it has one, then does the same for each job
            // it depends on, recursing down the dependency tree; returns null.
            public Object pause_job_BANG_(Object jobId) {
                Object contract = latestContract(jobId);
                // A contract that already has an outcome, or a job with no contract, is left
                // alone.
                if (waitingKey.equals(RT.get(contract, outcomeKey))) {
                    Object commitmentId = RT.get(contract, commitmentIdKey);
                    // A contract nobody has claimed has no commitment, so one is made for the
                    // service agent to carry the cancelled outcome.
                    if (commitmentId == null) {
                        commitmentId = UUID.randomUUID();
                        insertVar.invoke(cnxn, agentCommitmentsTable, commitmentRecordVar.invoke(commitmentId,
                                RT.get(contract, contractIdKey), agentId(serviceAgentVar.deref())));
                    }
                    // Once this is recorded, heartbeat! answers :cancel and complete-work! ignores
                    // the worker's result for this commitment.
                    insertVar.invoke(cnxn, commitmentOutcomesTable, outcomeRecordVar.invoke(commitmentId, cancelledKey, null));
                }
                // dependency_of_job_id lists this job's dependencies, the same query
                // withDependencies uses.
                for (ISeq s = RT.seq(get_jobs(RT.map(dependencyOfJobIdKey, jobId))); s != null; s = s.next()) {
                    pause_job_BANG_(RT.get(s.first(), jobIdKey));
                }
                return null;
            }
        };
    }
}
