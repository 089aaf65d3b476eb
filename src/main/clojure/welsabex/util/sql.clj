(ns welsabex.util.sql
  "Named parameters for SQL: each :name in the SQL stands for the value under that key."
  (:require [clojure.string :as str]))

(def ^:private named #":([a-z_]+)")

(defn query
  "The java.jdbc query vector for sql: each :name turned into ?, in order, followed by
  the values of params under those names; a collection becomes ?, ?, ... for in (:name)."
  [sql params]
  (let [value #(get params (keyword (second %)))
        marks #(if (coll? %) (str/join ", " (repeat (count %) "?")) "?")]
    (into [(str/replace sql named (comp marks value))]
          (mapcat #(if (coll? %) % [%]) (map value (re-seq named sql))))))

(defn qualify
  "The query for sql with the where clauses that where-fn gives for params, ordered by :order-by."
  [where-fn sql params]
  (let [[params wheres] (where-fn params)]
    (query (str sql
                (when (seq wheres) (str "\nwhere " (str/join "\nand " wheres)))
                (when-let [order-by (:order-by params)] (str "\norder by " order-by)))
           params)))
