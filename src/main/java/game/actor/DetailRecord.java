package game.actor;

/**
 * The detail of a CharacterInfo. Nothing reads its fields yet, so it carries the presence bits
 * alone.
 */
public class DetailRecord extends RecordBase {
}
