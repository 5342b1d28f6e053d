/*
 * Maps a member level to a medal image and a title; both lookups go through index, so a level
 * always picks the same slot in each table.
 */
package com.dorrerel.util;

import com.dalnero.R;

/**
 * 用户等级：1 铜牌，2 银牌，3 金牌，4 及以上皇冠；1 以下按 1 算
 */
public class UserUtils {
	private static final int[] LEVEL_IMAGES = { R.drawable.bronze_medal,
			R.drawable.silver_medal, R.drawable.gold_medal, R.drawable.huangguan };
	private static final String[] LEVEL_STRINGS = { "铜牌会员", "银牌会员", "金牌会员", "皇冠会员" };

	public static int getLevelImageByLevel(int level) {
		return LEVEL_IMAGES[index(level)];
	}

	public static String getLevelStringByLevel(int level) {
		return LEVEL_STRINGS[index(level)];
	}

	private static int index(int level) {
		// Clamps the level to 1..4 and shifts it to a zero-based slot: level 0 or -5 gives 0,
		// level 7 gives 3. The bound comes from LEVEL_IMAGES only, so the two arrays must stay the
		// same length.
		return Math.max(1, Math.min(level, LEVEL_IMAGES.length)) - 1;
	}
}
