package com.branovex.webfee.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * SD卡文件读写
 */
public class FileHelper {

	/**
	 * Writes the text to the file, creating its folder.
	 * 
	 * @return false when the file could not be written
	 */
	public static boolean writeStringToFile(String path, String content,
			String charset) {
		try {
			File file = new File(path);
			// getParentFile is null for a bare file name. The NullPointerException that follows is
			// caught, and the write returns false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes(charset));
			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return the file's UTF-8 text, or null when it can't be read
	 */
	public static String readSDFile(String path) {
		try {
			File file = new File(path);
			if (!file.isFile()) {
				return null;
			}
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			// read may return fewer bytes than asked, so it loops. If the file shrinks meanwhile,
			// only the bytes actually read are decoded.
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			in.close();
			return new String(data, 0, read, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
