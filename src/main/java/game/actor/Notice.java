package game.actor;

/**
 * A notice pushed by the server (24580); its static show(byte, key) for a locked slot is the
 * UI's. Nothing reads its fields yet, so it carries the presence bits alone.
 */
public class Notice extends RecordBase {
}
