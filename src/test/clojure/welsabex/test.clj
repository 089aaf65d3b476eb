(ns welsabex.test
  "What the tests share, and their runner for JUnit."
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.test :as t]
            [welsabex.agents :refer [sql-agents]]
            [welsabex.core :as core]
            [welsabex.sql.api :refer [sql-api]])
  (:import [java.util UUID]))

(def namespaces '[welsabex.sql.api-test welsabex.web.handler-test])

(defn tests []
  (apply require namespaces)
  (core/apply-schema!)
  (for [ns namespaces, test (vals (ns-interns ns)) :when (:test (meta test))] test))

(defn failures [test]
  (binding [t/*report-counters* (ref t/*initial-report-counters*)]
    (t/test-vars [test])
    (+ (:fail @t/*report-counters*) (:error @t/*report-counters*))))

(def worker {:hostname "localhost" :system_name "welsabex-test" :system_version "1"})

(defn uuid [] (UUID/randomUUID))

(defn in-transaction
  "Calls f with the api as the program joins it, in a transaction that is then rolled back."
  [f]
  (jdbc/with-db-transaction [cnxn core/db]
    (jdbc/db-set-rollback-only! cnxn)
    (f (sql-api cnxn (sql-agents cnxn)))))
