(ns welsabex.core
  (:require [clojure.java.io :as io]
            [clojure.java.jdbc :as jdbc]
            [welsabex.web.handler :as handler]))

(def db
  {:connection-uri (or (System/getenv "WELSABEX_DB")
                       "jdbc:postgresql://localhost:5432/welsabex?user=postgres")})

(defn apply-schema! []
  (jdbc/execute! db [(slurp (io/resource "welsabex/schema.sql"))]))

(defn -main [& _]
  (let [port (Integer/parseInt (or (System/getenv "WELSABEX_PORT") "3000"))]
    (apply-schema!)
    (handler/start! db port)
    (println "welsabex serving on port" port)))
