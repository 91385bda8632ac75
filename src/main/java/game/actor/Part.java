package game.actor;

/**
 * A part of an ItemRecord. Nothing reads its fields yet, so it carries the presence bits alone.
 */
public class Part extends RecordBase {
}
