(ns welsabex.agents
  (:require [clojure.java.jdbc :as jdbc])
  (:import [java.util UUID]
           [welsabex.agents Agents]))

(defn sql-agents
  "Agents kept in the agents table: agent! gives the row for the agent's details, inserting
  it with a new agent_id the first time."
  [cnxn]
  (reify Agents
    (agent_BANG_ [_ {:keys [hostname system_name system_version]}]
      (or (first (jdbc/query cnxn ["select * from agents
                                    where hostname = ? and system_name = ? and system_version = ?"
                                   hostname system_name system_version]))
          (first (jdbc/insert! cnxn :agents {:agent_id (UUID/randomUUID)
                                             :hostname hostname
                                             :system_name system_name
                                             :system_version system_version}))))))
