package com.dorrerel.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes whole files as UTF-8 text, one call each.
 */
public class FileUtils {
	public static String readTextFile(File file) throws IOException {
		// Loads the whole file into memory at once; a missing file throws an IOException.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * 写入文本，缺少的上级目录一并创建
	 */
	public static void writeTextFile(String data, File file) throws IOException {
		File parent = file.getParentFile();
		// A null parent means the path has no directory part, so there is nothing to create.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			throw new IOException("cannot create " + parent);
		}
		// Creates the file if needed or truncates it, then writes every byte.
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
	}
}
