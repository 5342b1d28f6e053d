/*
 * Spells an int of one to five digits in Chinese numerals. ToCH picks a branch by digit count,
 * emits the leading digit from GetCH and the unit for that place, then recurses on the remainder.
 * ToConvtZH returns ToCH's result. Six or more digits yield an empty string.
 */
package com.dorrerel.util;

public class IntToSmallNumber {
	// 1，ToConvtZH(整型数字) 函数转换出来的是 小写汉字，结果与 ToCH 相同
	public static String ToConvtZH(int intInput) {
		String sd = "";
		sd = ToCH(intInput);
		if (String.valueOf(intInput).length() > 2) {
			intInput = (intInput / 10) % 10;
		}
		return sd;
	}

	// 2，ToCH(整型数字) 函数转换出来的是 小写汉字
	public static String ToCH(int intInput) {
		String si = String.valueOf(intInput);
		String sd = "";
		if (si.length() == 1) // 个
		{
			sd += GetCH(intInput);
			return sd;
		}
		if (si.length() == 2) // 十
		{
			// Numbers 10–19 start with the tens unit alone, so 12 gives that unit followed by
			// ToCH(2).
			if (si.substring(0, 1).equals("1")) // 防止1开头的数
			{
				sd += "\u5341";
			} else {
				sd += GetCH(intInput / 10);
				sd += "\u5341";
			}
			// A final 0 adds nothing because GetCH(0) is empty, so 20 becomes GetCH(2) plus the
			// tens unit.
			sd += ToCH(intInput % 10);
		} else if (si.length() == 3) // 百
		{
			sd += GetCH(intInput / 100);
			sd += "\u767e";
			// A non-zero remainder below 10 gets an extra character first: 105 gives GetCH(1), the
			// hundreds unit, that character, then GetCH(5).
			if (intInput % 100 != 0 && String.valueOf(intInput % 100).length() < 2) {
				sd += "\u96f6";
			} else if (intInput % 100 >= 10 && intInput % 100 < 20) {
				// Remainders 10–19 get GetCH(1)'s character before them, since ToCH would
				// otherwise start them with the bare tens unit.
				sd += "\u4e00";
			}
			sd += ToCH(intInput % 100);
		} else if (si.length() == 4) // 千
		{
			sd += GetCH(intInput / 1000);
			sd += "\u5343";
			// Both checks can fire: 1012 has remainder 12, under three digits and in 10–19, so
			// both extra characters precede ToCH(12).
			if (intInput % 1000 != 0 && String.valueOf((intInput % 1000)).length() < 3) {
				sd += "\u96f6";
			}
			if (intInput % 1000 >= 10 && intInput % 1000 < 20) {
				sd += "\u4e00";
			}
			sd += ToCH(intInput % 1000);
		} else if (si.length() == 5) // 万
		{
			sd += GetCH(intInput / 10000);
			sd += "\u842c";
			if (intInput % 10000 != 0 && String.valueOf(intInput % 10000).length() < 4) {
				sd += "\u96f6";
			}
			if (intInput % 10000 >= 10 && intInput % 10000 < 20) {
				sd += "\u4e00";
			}
			sd += ToCH(intInput % 10000);
		}
		return sd;
	}

	/**
	 * 获取单个数字对应的小写汉字
	 * 
	 * @return
	 */
	private static String GetCH(int input) {
		String sd = "";
		// Covers 1–9 only; 0 or any other value returns an empty string, so ToCH(0) is empty.
		switch (input) {
		case 1:
			sd = "\u4e00";
			break;
		case 2:
			sd = "\u4e8c";
			break;
		case 3:
			sd = "\u4e09";
			break;
		case 4:
			sd = "\u56db";
			break;
		case 5:
			sd = "\u4e94";
			break;
		case 6:
			sd = "\u516d";
			break;
		case 7:
			sd = "\u4e03";
			break;
		case 8:
			sd = "\u516b";
			break;
		case 9:
			sd = "\u4e5d";
			break;
		}
		return sd;
	}
}
