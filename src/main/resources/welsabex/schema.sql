create table if not exists agents (
  agent_id uuid primary key,
  hostname text not null,
  system_name text not null,
  system_version text not null,
  unique (hostname, system_name, system_version));

create table if not exists jobs (
  job_id uuid primary key,
  requesting_agent uuid not null references agents,
  job_created timestamptz not null,
  request_body text,
  contracts_completed integer not null default 0);

create table if not exists job_tags (
  job_id uuid not null references jobs,
  tag text not null);

create table if not exists job_dependencies (
  dependency_id uuid primary key,
  parent_job_id uuid not null references jobs,
  child_job_id uuid not null references jobs);

create table if not exists job_results (
  job_id uuid primary key references jobs,
  result_body text);

create table if not exists contracts (
  contract_id uuid primary key,
  job_id uuid not null references jobs,
  contract_number integer not null,
  contract_created timestamptz not null,
  contract_due timestamptz not null,
  unique (job_id, contract_number));

create table if not exists agent_commitments (
  commitment_id uuid primary key,
  commitment_contract uuid not null unique references contracts,
  commitment_agent uuid not null references agents,
  contract_claimed timestamptz not null,
  last_heartbeat timestamptz);

create table if not exists commitment_outcomes (
  outcome_id uuid primary key references agent_commitments,
  outcome text not null,
  error text,
  contract_finished timestamptz not null);

create table if not exists put_hashes (
  id uuid not null,
  operation_type text not null,
  hash text not null,
  primary key (id, operation_type));
