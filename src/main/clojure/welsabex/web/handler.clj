(ns welsabex.web.handler
  "The Welsabex operations as JSON over HTTP, each request in one transaction."
  (:require [clojure.data.json :as json]
            [clojure.java.io :as io]
            [clojure.java.jdbc :as jdbc]
            [welsabex.agents :refer [sql-agents]]
            [welsabex.sql.api :refer [sql-api]]
            [welsabex.util.io :refer [byte-array-input!]])
  (:import [com.sun.net.httpserver HttpExchange HttpHandler HttpServer]
           [java.io InputStream]
           [java.net InetSocketAddress]
           [java.security MessageDigest]
           [java.sql Timestamp]
           [java.time Instant]
           [java.util UUID]
           [welsabex.web IdempotentPutException]))

(defn- uuid [id] (UUID/fromString (str id)))

(defn- job
  "The job of a request body, with its id and its dependencies' ids as UUIDs."
  [body]
  (cond-> (update body :dependencies #(map job %))
    (:job_id body) (update :job_id uuid)))

(defn- outcome
  "The result of a request body for complete-work!."
  [body]
  (cond-> (update (job body) :outcome keyword)
    (:contract_due body) (update :contract_due #(Timestamp/from (Instant/parse %)))))

(defn- sha-256 [^InputStream in]
  (let [hash (.digest (MessageDigest/getInstance "SHA-256") (.readAllBytes in))]
    (.reset in)
    (format "%064x" (BigInteger. 1 hash))))

(defn- idempotent-put!
  "The first PUT of operation on id runs put! on the body; a repeat with the same body
  answers current; one with another body throws IdempotentPutException."
  [cnxn operation id in put! current]
  (let [hash (sha-256 in)]
    (if-let [put-hash (:hash (first (jdbc/query cnxn ["select hash from put_hashes
                                                       where id = ? and operation_type = ?"
                                                      id operation])))]
      (if (= put-hash hash)
        (current)
        (throw (IdempotentPutException. (str "Another " operation " was already put for " id))))
      (do (jdbc/insert! cnxn :put_hashes {:id id :operation_type operation :hash hash})
          (put! (json/read (io/reader in) :key-fn keyword))))))

(defn- found [answer] (if answer [200 answer] [404 {:error "Not found"}]))

(defn- route [api cnxn method path in]
  (let [[_ kind id action] (re-matches #"/api/(jobs|commitments)/([^/]+)(?:/(\w+))?" path)
        id (some-> id uuid)
        contract #(.get_contract api {:commitment_id id})]
    (case [method kind action]
      ["PUT" "jobs" nil] [200 (idempotent-put! cnxn "put-job" id in
                                               #(.put_job_BANG_ api (job (assoc % :job_id id)))
                                               #(.get_job api id))]
      ["GET" "jobs" nil] (found (.get_job api id))
      ["POST" "jobs" "pause"] (do (.pause_job_BANG_ api id)
                                  (found (.get_job api id)))
      ["PUT" "commitments" nil] (if-let [work (idempotent-put! cnxn "request-work" id in
                                                               #(.request_work_BANG_ api id (:tags %) (:agent %))
                                                               contract)]
                                  [200 work]
                                  [204])
      ["GET" "commitments" nil] (found (contract))
      ["POST" "commitments" "heartbeat"] [200 (.heartbeat_BANG_ api id)]
      ["PUT" "commitments" "outcome"] [200 (idempotent-put! cnxn "complete-work" id in
                                                            #(.complete_work_BANG_ api id (outcome %))
                                                            contract)]
      (found nil))))

(defn- answer! [db ^HttpExchange exchange]
  (let [[status body] (try
                        (jdbc/with-db-transaction [cnxn db]
                          (route (sql-api cnxn (sql-agents cnxn)) cnxn
                                 (.getRequestMethod exchange)
                                 (.getPath (.getRequestURI exchange))
                                 (byte-array-input! (.getRequestBody exchange))))
                        (catch IdempotentPutException e [409 {:error (.getMessage e)}])
                        (catch Exception e [500 {:error (.getMessage e)}]))
        bytes (some-> body json/write-str (.getBytes "UTF-8"))]
    (.add (.getResponseHeaders exchange) "Content-Type" "application/json")
    (.sendResponseHeaders exchange status (if bytes (alength bytes) -1))
    (with-open [out (.getResponseBody exchange)]
      (some->> bytes (.write out)))))

(defn start!
  "Serves the API on port, against the database db."
  [db port]
  (doto (HttpServer/create (InetSocketAddress. (int port)) 0)
    (.createContext "/api/" (reify HttpHandler
                              (handle [_ exchange] (answer! db exchange))))
    (.start)))
