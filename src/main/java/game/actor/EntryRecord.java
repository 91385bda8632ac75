package game.actor;

/**
 * An entry of a CharacterInfo. Nothing reads its fields yet, so it carries the presence bits
 * alone.
 */
public class EntryRecord extends RecordBase {
}
