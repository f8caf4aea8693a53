package com.fennorio.common.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lists, opens and copies the files kept in a folder.
 * A listed entry is the file name, its modification time in seconds and its length, joined by SEP.
 */
public class FileLister {

	public static final String SEP = "|";

	private static final FileLister INSTANCE = new FileLister();

	public static FileLister getInstance() {
		return INSTANCE;
	}

	/**
	 * @param key the folder
	 * @return an entry per file of the folder, null when the folder does not exist
	 */
	public String[] listFiles2(String key) {
		File[] files = new File(key).listFiles(File::isFile);
		if (files == null) {
			return null;
		}
		String[] entries = new String[files.length];
		for (int n = 0; n < files.length; n++) {
			entries[n] = buildFileName(files[n].getName(), null, files[n].lastModified() / 1000) + SEP + files[n].length();
		}
		return entries;
	}

	/**
	 * @return the file of the folder, null when it is absent
	 */
	public InputStream openFile(String key, String fileName) throws IOException {
		File f = new File(key, fileName);
		return f.isFile() ? new FileInputStream(f) : null;
	}

	public void copy(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
		out.flush();
	}

	public String buildFileName(String name, String middle, long seconds) {
		return name + (middle != null ? SEP + middle : "") + SEP + seconds;
	}
}
