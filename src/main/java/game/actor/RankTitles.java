/*
 * A constant table of ten strings. An index outside 0 to 9 throws, so values must be range-checked
 * before lookup.
 */
package game.actor;

/**
 * The ten titles of grades and ranks 1 to 10 (titles[n - 1]), drawn over a city's or the player's name.
 */
public final class RankTitles {

	public static final String[] titles = { "初出茅庐", "小有名气", "崭露头角", "名动一方", "威震四方", "声名远扬",
			"一方豪杰", "盖世英雄", "一代宗师", "武林至尊" };

	private RankTitles() {
	}
}
