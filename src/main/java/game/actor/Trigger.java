/*
 * Pairs a readiness test with the action it gates.
 */
package game.actor;

/**
 * Group.checkTriggers 每帧检查的触发器。
 */
public interface Trigger {

	boolean isReady();

	void fire();
}
