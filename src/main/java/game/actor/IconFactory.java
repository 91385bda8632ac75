/*
 * Actor icon: image 2001 plus the profession index, so index 3 loads image 2004.
 */
package game.actor;

/**
 * 角色头像：按职业（最低的职业位）取 images/2001 起的职业图标。
 */
public final class IconFactory {

	private IconFactory() {
	}

	public static Image createIcon(GameActor actor) {
		return new ImageSource(ImageCache.load(2001 + actor.getProfessionIndex()));
	}
}
