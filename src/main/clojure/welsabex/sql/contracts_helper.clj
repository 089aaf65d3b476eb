(ns welsabex.sql.contracts-helper
  "The contract SQL and where-fn for get-contracts, and the rows that SqlApi writes."
  (:import [java.net InetAddress]
           [java.sql Timestamp]
           [java.util UUID]))

(def contract-sql
  "select contracts.*, jobs.request_body, commitments.*, commitment_outcomes.*
   from contracts
   join jobs
     on contracts.job_id = jobs.job_id
   left join agent_commitments commitments
     on contracts.contract_id = commitments.commitment_contract
   left join commitment_outcomes
     on commitments.commitment_id = commitment_outcomes.outcome_id")

(defn contracts-where-fn [params]
  [params
   (cond-> []
     (:job_id params) (conj "contracts.job_id = :job_id")
     (:commitment_id params) (conj "commitments.commitment_id = :commitment_id")
     (:tags params) (conj "contracts.job_id in (select job_id from job_tags where tag in (:tags))")
     (:ready_for_work params) (conj "commitments.commitment_id is null"
                                    "contracts.contract_due <= clock_timestamp()")
     (:latest_contract params) (conj "contracts.contract_number = (
                                        select max(contract_number)
                                        from contracts c
                                        where c.job_id = contracts.job_id)"))])

(def service-agent
  "The agent that commits to a contract in order to cancel it when no agent holds it."
  {:hostname (.getHostName (InetAddress/getLocalHost))
   :system_name "welsabex"
   :system_version "0.1.0"})

(defn- now [] (Timestamp. (System/currentTimeMillis)))

(defn contract-record [job-id contract-number due]
  {:contract_id (UUID/randomUUID)
   :job_id job-id
   :contract_number contract-number
   :contract_created (now)
   :contract_due (or due (now))})

(defn commitment-record [commitment-id contract-id agent-id]
  {:commitment_id commitment-id
   :commitment_contract contract-id
   :commitment_agent agent-id
   :contract_claimed (now)})

(defn outcome-record [commitment-id outcome error]
  {:outcome_id commitment-id
   :outcome (name outcome)
   :error error
   :contract_finished (now)})
