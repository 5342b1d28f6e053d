// Stand-in for trinea android-common's ListUtils: null-safe size and emptiness of a list.
package cn.trinea.android.common.util;

import java.util.List;

public class ListUtils {
	public static <V> int getSize(List<V> sourceList) {
		return sourceList == null ? 0 : sourceList.size();
	}

	public static <V> boolean isEmpty(List<V> sourceList) {
		return sourceList == null || sourceList.isEmpty();
	}
}
