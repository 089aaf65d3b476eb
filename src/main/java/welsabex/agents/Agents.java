/*
 * Declares the single agent operation, taking and returning an untyped Object.
 */
package welsabex.agents;

public interface Agents {
    public Object agent_BANG_(Object agent);
}
