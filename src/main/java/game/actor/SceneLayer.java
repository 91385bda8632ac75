package game.actor;

/**
 * The type of GameScene.layer, a field that nothing sets.
 */
public class SceneLayer {
}
