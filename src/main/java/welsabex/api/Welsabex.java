/*
 * Declares ten untyped operations over commitments, contracts and jobs; every argument and every
 * result is a plain Object, so the interface itself checks no shapes or types.
 */
package welsabex.api;

public interface Welsabex {
    public Object request_work_BANG_(Object commitment_id, Object tags, Object agent);
    public Object heartbeat_BANG_(Object commitment_id);
    public Object get_contract(Object filter);
    public Object get_job(Object job_id);
    public Object pause_job_BANG_(Object job_id);
    public Object new_contract_BANG_(Object contract);
    public Object get_jobs(Object filter);
    public Object get_contracts(Object filter);
    public Object put_job_BANG_(Object job);
    public Object complete_work_BANG_(Object commitment_id, Object result);
}
