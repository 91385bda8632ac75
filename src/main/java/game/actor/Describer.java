/*
 * Builds a multi-line item description from its name, count and optional level, use cost and
 * price.
 */
package game.actor;

/**
 * 物品的说明文字。
 */
final class Describer {

	private Describer() {
	}

	/** 名字、数量，有的话再加需要的等级、使用花的点数和价格，一项一行。 */
	static String describe(SquadMember item) {
		String text = item.getName() + "\n数量：" + item.getCount();
		if (item.getRequirement() != null)
			text += "\n需要等级：" + item.getRequirement().getLevel();
		// The cost line is added only when the cost is positive.
		if (ItemUtil.getUseCost(item) > 0)
			text += "\n使用花费点数：" + ItemUtil.getUseCost(item);
		if (item.getPrice() != null)
			text += "\n价格：" + item.getPrice().getAmount();
		return text;
	}
}
