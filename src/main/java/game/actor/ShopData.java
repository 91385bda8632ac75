package game.actor;

/**
 * The shop panel's data (replies 0x2027, 0x2030, 0x2031). Nothing reads its fields yet, so it
 * carries the presence bits alone.
 */
public class ShopData extends RecordBase {
}
