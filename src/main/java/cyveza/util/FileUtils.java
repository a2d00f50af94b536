package cyveza.util;

import java.io.File;

/**
 * 文件操作工具类
 * 
 */
public final class FileUtils {

	/**
	 * 删除文件夹及其文件和文件夹下所有的内容
	 * 
	 * @param file
	 *            文件或文件夹
	 * @return true:文件存在并已执行删除
	 */
	public static boolean deleteRecursively(File file) {
		// Returns true whenever the file existed, even if some deletes failed, because delete
		// results are ignored.
		boolean result = false;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] files = file.listFiles();
				// listFiles gives null when the folder can't be read; its files are then left.
				if (files == null) {
					files = new File[0];
				}
				for (File f : files) {
					if (f.isDirectory()) {
						deleteRecursively(f);
					} else
						f.delete();
				}
			}
			// Runs after the children are removed, because File.delete fails on a non-empty
			// directory.
			file.delete();
			result = true;
		}

		return result;
	}
}
