(ns welsabex.sql.api-test
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.test :refer [deftest is]]
            [welsabex.agents :refer [sql-agents]]
            [welsabex.core :as core]
            [welsabex.sql.api :refer [sql-api]]
            [welsabex.sql.jobs-helper :refer [get-completed-contract-count update-completed-contract-count!]]
            [welsabex.test :refer [in-transaction uuid worker]])
  (:import [java.sql Timestamp]
           [java.util.concurrent ExecutionException]
           [welsabex.util OptimisticLockingException]))

(defn- put! [api tag & {:as job}]
  (.put_job_BANG_ api (merge {:job_id (uuid) :agent worker :tags [tag] :request_body {:tag tag}} job)))

(defn- work! [api tag] (.request_work_BANG_ api (uuid) [tag] worker))

(defn- complete! [api contract & {:as result}]
  (.complete_work_BANG_ api (:commitment_id contract) (assoc result :agent worker)))

(defn- outcome [api job] (:outcome (.get_job api (:job_id job))))

(defn- dependencies [api job] (.get_jobs api {:dependency_of_job_id (:job_id job)}))

(deftest namespaces-load
  (require 'welsabex.util.io 'welsabex.util.OptimisticLockingException 'welsabex.web.IdempotentPutException)
  (is (every? (loaded-libs) '[welsabex.util.io welsabex.util.OptimisticLockingException
                              welsabex.web.IdempotentPutException welsabex.sql.api welsabex.sql.jobs-helper
                              welsabex.util.sql welsabex.sql.contracts-helper])))

(deftest put-job
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))
           job (.get_job api (:job_id (put! api tag :tags [tag "second"])))]
       (is (= #{tag "second"} (set (:tags job))))
       (is (= [{:tag tag} :waiting] ((juxt :request_body :outcome) job)))))))

(deftest request-work
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))]
       (put! api tag)
       (is (nil? (work! api (str (uuid)))))
       (is (= {:tag tag} (:request_body (work! api tag))))
       (is (nil? (work! api tag)))))))

(deftest heartbeat
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))]
       (put! api tag)
       (is (= {:instruction :continue} (.heartbeat_BANG_ api (:commitment_id (work! api tag)))))))))

(deftest complete-work-with-success
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))
           job (put! api tag)
           waiting (put! api (str (uuid)))]
       (complete! api (work! api tag) :outcome :success :result {:answer 42})
       (is (= [:success {:answer 42}] ((juxt :outcome :result_body) (.get_job api (:job_id job)))))
       (is (thrown-with-msg? IllegalStateException #"already finished"
                             (.new_contract_BANG_ api {:job_id (:job_id job)})))
       (is (thrown-with-msg? IllegalStateException #"unfinished contract"
                             (.new_contract_BANG_ api {:job_id (:job_id waiting)})))))))

(deftest complete-work-with-error-or-try-later
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))
           failed (put! api tag)]
       (complete! api (work! api tag) :outcome :error :error "it broke")
       (is (= [:error "it broke"] ((juxt :outcome :error) (.get_job api (:job_id failed)))))
       (let [later (put! api tag)]
         (complete! api (work! api tag) :outcome :try-later
                    :contract_due (Timestamp. (+ (System/currentTimeMillis) 3600000)))
         (is (= :waiting (outcome api later)))
         (is (nil? (work! api tag))))))))

(deftest dependencies-come-first
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))
           parent (put! api tag :dependencies [{:tags [tag] :request_body 1} {:tags [tag] :request_body 2}])
           [one two] (dependencies api parent)
           finish! #(let [contract (work! api tag)]
                      (complete! api contract :outcome :success :result (:request_body contract)))]
       (is (= #{1 2} (set (map :request_body [one two]))))
       (is (= [(:job_id parent)] (map :job_id (.get_jobs api {:depends_on_job_id (:job_id one)}))))
       (is (every? :contract_id [one two]))
       (is (nil? (:contract_id (.get_job api (:job_id parent)))))
       (finish!)
       (is (nil? (:contract_id (.get_job api (:job_id parent)))))
       (finish!)
       (let [contract (work! api tag)]
         (is (= (:job_id parent) (:job_id contract)))
         (is (= #{1 2} (set (map :result_body (:dependencies contract))))))))))

(deftest more-work
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))
           job (put! api tag)]
       (complete! api (work! api tag) :outcome :more-work :dependencies [{:tags [tag] :request_body "more"}])
       (is (= ["more"] (map :request_body (dependencies api job))))
       (let [dependency (work! api tag)]
         (is (= "more" (:request_body dependency)))
         (complete! api dependency :outcome :success))
       (is (= [(:job_id job) 2] ((juxt :job_id :contract_number) (work! api tag))))))))

(deftest pause-job
  (in-transaction
   (fn [api]
     (let [tag (str (uuid))
           single (put! api tag)
           _ (.pause_job_BANG_ api (:job_id single))
           parent (put! api tag :dependencies [{:tags [tag]} {:tags [tag]}])
           claimed (work! api tag)]
       (.pause_job_BANG_ api (:job_id parent))
       (is (= :cancelled (outcome api single)))
       (is (= [:cancelled :cancelled] (map :outcome (dependencies api parent))))
       (is (nil? (work! api tag)))
       (is (= {:instruction :cancel} (.heartbeat_BANG_ api (:commitment_id claimed))))
       (is (= :cancelled (:outcome (complete! api claimed :outcome :success))))))))

(deftest complete-unknown-commitment
  (in-transaction
   (fn [api]
     (is (thrown? IllegalArgumentException (complete! api {:commitment_id (uuid)} :outcome :success))))))

(deftest completed-contract-count-is-locked-optimistically
  (let [job-id (jdbc/with-db-transaction [cnxn core/db]
                 (:job_id (put! (sql-api cnxn (sql-agents cnxn)) (str (uuid)))))
        racer (jdbc/with-db-transaction [cnxn core/db]
                (update-completed-contract-count! cnxn job-id)
                ;; the racer reads the count before this transaction commits, then waits on its lock
                (let [racer (future (jdbc/with-db-transaction [other core/db]
                                      (update-completed-contract-count! other job-id)))]
                  (Thread/sleep 1000)
                  racer))]
    (is (thrown? OptimisticLockingException (try @racer (catch ExecutionException e (throw (.getCause e))))))
    (is (= 1 (get-completed-contract-count core/db job-id)))))
