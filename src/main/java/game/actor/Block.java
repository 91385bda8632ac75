package game.actor;

/**
 * A block of an ExtendedRecord. Nothing reads its fields yet, so it carries the presence bits
 * alone.
 */
public class Block extends RecordBase {
}
