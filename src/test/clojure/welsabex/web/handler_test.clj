(ns welsabex.web.handler-test
  (:require [clojure.data.json :as json]
            [clojure.test :refer [deftest is]]
            [welsabex.core :as core]
            [welsabex.test :refer [uuid worker]])
  (:import [java.net URI]
           [java.net.http HttpClient HttpRequest HttpRequest$BodyPublishers HttpResponse$BodyHandlers]))

(defonce ^:private server (delay (core/-main)))

(defn- call
  "[status body] of the request to the server that welsabex.core's main starts."
  [method path & [body]]
  @server
  (let [uri (URI. (str "http://localhost:" (or (System/getenv "WELSABEX_PORT") "3000") "/api/" path))
        response (.send (HttpClient/newHttpClient)
                        (-> (HttpRequest/newBuilder uri)
                            (.method method (if body
                                              (HttpRequest$BodyPublishers/ofString (json/write-str body))
                                              (HttpRequest$BodyPublishers/noBody)))
                            (.build))
                        (HttpResponse$BodyHandlers/ofString))]
    [(.statusCode response) (some-> (not-empty (.body response)) (json/read-str :key-fn keyword))]))

(deftest job-through-http
  (let [job (str "jobs/" (uuid))
        commitment (str "commitments/" (uuid))
        tag (str (uuid))]
    (is (= [200 "waiting"] (update (call "PUT" job {:agent worker :tags [tag] :request_body {:n 1}}) 1 :outcome)))
    (is (= [200 {:n 1}] (update (call "PUT" commitment {:tags [tag] :agent worker}) 1 :request_body)))
    (is (= [200 {:instruction "continue"}] (call "POST" (str commitment "/heartbeat"))))
    (is (= [200 "success"] (update (call "PUT" (str commitment "/outcome") {:outcome "success" :result {:n 2}})
                                   1 :outcome)))
    (is (= [200 {:n 2}] (update (call "GET" job) 1 :result_body)))))

(deftest put-is-idempotent
  (let [job (str "jobs/" (uuid))
        body {:agent worker :tags [(str (uuid))] :request_body {:n 1}}
        answer (call "PUT" job body)]
    (is (= [200 answer] [(first answer) (call "PUT" job body)]))
    (is (= 409 (first (call "PUT" job (assoc body :request_body {:n 2})))))))

(deftest unknown-job
  (is (= 404 (first (call "GET" (str "jobs/" (uuid)))))))
