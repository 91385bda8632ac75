package game.actor;

/**
 * A team battle waiting to be played (TeamBattlePanel.pendingBattles, Toolbar.playBattle).
 * Nothing reads its fields yet, so it carries the presence bits alone.
 */
public class Battle extends RecordBase {
}
