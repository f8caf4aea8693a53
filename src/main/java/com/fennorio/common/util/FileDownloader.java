package com.fennorio.common.util;

import static unnamed.StringDecoder.decode;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;

import com.fennorio.common.constants.AppConfig;

public class FileDownloader {
	Logger logger = Logger.getLogger(this.getClass());
	
	public String fetchFile(String server, String file, String dir, int wait) throws IOException {
		int isDl = 0;
		String dl = decode("");
		// classify the file by its extension; only states 1 and 3 are fetched
		String fileExt = decode("");
		if (file.lastIndexOf(decode("")) > 0) {
			fileExt = file.substring(file.lastIndexOf(decode("")) + 1).toLowerCase();
		}
		logger.debug(decode("") + fileExt	+ decode(""));
		if (!CommonUtils.isExcludedTerm(fileExt)) {
			if (CommonUtils.isAllowed(fileExt)) {
				isDl = 1;
			} else {
				isDl = 2;
			}
		} else {
			if (!fileExt.equals(decode("")) && !fileExt.equals(decode(""))) {
				isDl = 3;
			}

		}
		if (isDl == 1 || isDl == 3) {
			// try to parse filename as just the file name (removing everything
			// from paths)
			String justFilename = file;
			if (file.lastIndexOf('/') > 0) {
				justFilename = file.substring(file.lastIndexOf('/') + 1);
			}
			// strip file extension
			String basefile = justFilename;
			if (justFilename.lastIndexOf(decode("")) > 0) {
				basefile = justFilename.substring(0, justFilename
						.lastIndexOf(decode("")));
			}
			dl = dir + decode("") + basefile + decode("");
			String fileSrc = file;
			String dirDest = dir;
			File theDir = new File(dirDest);
			File theFile = new File(dl);
			boolean hadToCreateDir = false;
			// does the directory exist?
			if (theDir.isDirectory()) {
				logger.debug(decode(""));
				// is the file already there?
				if (theFile.isFile()) {
					logger.debug(decode(""));
					hadToCreateDir = true;
				}
			} else {
				// attempt to create the directory
				if (!theDir.mkdirs()) {
					logger.error(decode("")
									+ dirDest + decode(""));
					return decode("");
				}
			}
			// request the file unless it is already there
			if (!hadToCreateDir) {
				String urlStr = server
						+ decode("")
						+ fileSrc.replaceAll(decode(""), decode(""))
						+ decode("")
						+ dirDest.replaceAll(
								decode(""), decode("")) + decode("");
				// open a stream to the url
				logger.debug(decode(""));
				logger.debug(decode("") + urlStr);
				try {
					URL url = new URL(urlStr);
					logger.debug(decode(""));
					url.openStream().close();
					logger.debug(decode(""));

				} catch (IOException e) {
					logger.debug(decode("")	+ e.getMessage());
					e.printStackTrace();

				}

				// wait for the file to be downloaded
				int index = wait;
				index = wait * 1000;
				int count = 0;
				logger.debug(decode(""));
				// poll every 4 seconds until the file appears or the wait time runs out
				while (!theFile.isFile()) {
					try {
						logger.debug(decode(""));
						final int threadWait = 4000;
						count = count + threadWait;
						Thread.sleep(threadWait);
						logger.debug(decode(""));
					} catch (InterruptedException e) {
						logger.debug(decode("")+ e.getMessage());
						e.printStackTrace();
					}
					logger.debug(decode(""));
					if (count >= index) {
						break;
					}
					logger.debug(decode(""));
				}
			}

		}
		logger.debug(decode(""));
		logger.info(decode(""));
		if (isUrl(dl)) {
			dl = dl.replaceAll(decode(""), decode(""));
		}
		fileExt = fileExt.toLowerCase();
		if (CommonUtils.isValidTerm(fileExt)) {
			dl = escapeDollars(dl, decode(""), decode(""));
		} else {
			dl = escapeDollars(dl, decode(""), decode(""));
		}
		return dl;
	}

	// replaces every character of escapingString in text with '$'
	public String escapeDollars(String text, String escapingString, String escapeCharString) {
		String result = text;
		StringBuffer escapeStringBfr = new StringBuffer();;
		escapeStringBfr.append(escapingString);
		for (int i = 0; i < escapeStringBfr.length(); i++) {
			result = result.replace(escapeStringBfr.charAt(i), '$');
		}
		result = result.replaceAll(decode(""), decode(""));
		return result;
	}

	public boolean isUrl(String text) {
		boolean result = false;
		if (text.length() > 3) {
			if (text.substring(0, 4).equals(decode(""))) {
				result = true;
			}
		}
		return result;
	}
	public String downloadFileWithWait(String file, String prefix, boolean force, int id, int folder, int server, int dest, String serverIp, String fileSep, String replace, final int wait, boolean status) throws IOException {
		logger.info(decode(""));
		
		int isDl = 0;
		String dl = CommonUtils.stripExtension(replace) + decode("") + server + decode("") + folder + decode("") + id + decode("") + id + decode("");
		// classify the file; only states 1 and 3 are fetched
		logger.debug(decode("") + file + decode(""));
		if (!CommonUtils.isExcludedTerm(file)) {
			if (CommonUtils.isAllowed(file)) {
				isDl = 1;
			} else {
				isDl = 2;
			}
		} else {
			isDl = 0;
			if ((file.equals(decode("")) || file.equals(decode(""))) && force == true) {
				// do nothing
			} else {
				isDl = 3;
			}

		}
		if (isDl == 3 || isDl == 1) {
			// try to parse filename as just the file name (removing everything from paths)
			String justFilename = prefix;
			if (prefix.lastIndexOf('/') > 0) {
				justFilename = prefix.substring(prefix.lastIndexOf('/') + 1);
			}
			// split off the file extension
			String basefile = justFilename;
			String fileExt = decode("");
			if (justFilename.lastIndexOf(decode("")) > 0) {
				fileExt = justFilename.substring(justFilename.lastIndexOf(decode("")) + 1, justFilename.length());
			}
			if (justFilename.lastIndexOf(decode("")) > 0) {
				basefile = justFilename.substring(0, justFilename.lastIndexOf(decode("")));
			}

			String fileSrc = fileSep + decode("") + prefix;
			String dirDest = CommonUtils.stripExtension(replace) + decode("") + server + decode("") + folder + decode("") + id;
			// append the base file name
			if (!basefile.substring(0, 1).equals(decode("")) && !basefile.substring(0, 1).equals(decode(""))) {
				if (dest == 0) {
					dl = dirDest + decode("") + basefile + decode("");
				} else {
					dl = dirDest + decode("") + basefile.replaceAll(decode(""), decode("")) + decode("");
				}
			} else {
				if (dest == 0) {
					dl = dirDest + basefile + decode("");
				} else {
					dl = dirDest + basefile.replaceAll(decode(""), decode("")) + decode("");
				}
			}
			File theDir = new File(dirDest);
			File theFile = new File(dl);
			boolean hadToCreateDir = false;
			// does the directory exist?
			if (theDir.isDirectory()) {
				// is the file already there?
				if (theFile.isFile()) {
					hadToCreateDir = true;
				}
			} else {
				// attempt to create the directory
				if (!theDir.mkdirs()) {
					logger.error(decode("") + dirDest + decode(""));
					return decode("");
				}
			}
			// request the file unless it is already there
			if (!hadToCreateDir) {
				String urlStr = serverIp + decode("") + fileSrc.replaceAll(decode(""), decode("")) + decode("") + dirDest.replaceAll(decode(""), decode("")) + decode("");
				// open a stream to the url
				logger.debug(decode(""));
				logger.debug(decode("") + urlStr);
				try {
					URL url = new URL(urlStr);
					logger.debug(decode(""));
					url.openStream().close();
					logger.debug(decode(""));

				} catch (IOException e) {
					logger.debug(decode("") + e.getMessage());
					e.printStackTrace();

				}
				if(!status){
					logger.debug(decode(""));
					int milliseconds = wait;
					milliseconds = wait * 1000;
					int count = 0;
					logger.debug(decode(""));
					// poll every 4 seconds until the file appears or the wait time runs out
					while (!theFile.isFile()) {
						try {
							logger.debug(decode(""));
							final int threadWait = 4000;
							count = count + threadWait;
							Thread.sleep(threadWait);
							logger.debug(decode(""));
						} catch (InterruptedException e) {
							logger.debug(decode("") + e.getMessage());
							e.printStackTrace();
						}
						logger.debug(decode(""));
						if (count >= milliseconds) {
							break;
						}
						logger.debug(decode(""));
					}
				}		
			}

			logger.debug(decode(""));
			logger.info(decode(""));
			if (isUrl(dl)) {
				dl = dl.replaceAll(decode(""), decode(""));
			}
			fileExt = fileExt.toLowerCase();
			if (CommonUtils.isValidTerm(fileExt)) {
				dl = escapeDollars(dl, decode(""), decode(""));
			} else {
				dl = escapeDollars(dl, decode(""), decode(""));
			}
		}

		return dl;
	}
	
	public String downloadFileFromSource(String file, String prefix, boolean force, int id, int folder, int server, int dest, String serverIp, String fileSep, String replace, final int wait, final int fileSourceTypeId) throws IOException {
		boolean status = false;
		logger.info(decode(""));
		int isDl = 0;
		String dl = CommonUtils.stripExtension(replace) + decode("") + server + decode("") + folder + decode("") + id + decode("") + id + decode("");
		// classify the file; only states 1 and 3 are fetched
		logger.debug(decode("") + file + decode(""));
		if (!CommonUtils.isExcludedTerm(file)) {
			if (CommonUtils.isAllowed(file)) {
				isDl = 1;
			} else {
				isDl = 2;
			}
		} else {
			isDl = 0;
			if ((file.equals(decode("")) || file.equals(decode(""))) && force == true) {
				// do nothing
			} else {
				isDl = 3;
			}

		}
		if (isDl == 3 || isDl == 1) {
			// try to parse filename as just the file name (removing everything from paths)
			String justFilename = prefix;
			if (prefix.lastIndexOf('/') > 0) {
				justFilename = prefix.substring(prefix.lastIndexOf('/') + 1);
			}
			// split off the file extension
			String basefile = justFilename;
			String fileExt = decode("");
			if (justFilename.lastIndexOf(decode("")) > 0) {
				fileExt = justFilename.substring(justFilename.lastIndexOf(decode("")) + 1, justFilename.length());
			}
			if (justFilename.lastIndexOf(decode("")) > 0) {
				basefile = justFilename.substring(0, justFilename.lastIndexOf(decode("")));
			}

			String fileSrc = fileSep + decode("") + prefix;
			String dirDest = CommonUtils.stripExtension(replace) + decode("") + server + decode("") + folder + decode("") + id;
			// append the base file name
			if (!basefile.substring(0, 1).equals(decode("")) && !basefile.substring(0, 1).equals(decode(""))) {
				if (dest == 0) {
					dl = dirDest + decode("") + basefile + decode("");
				} else {
					dl = dirDest + decode("") + basefile.replaceAll(decode(""), decode("")) + decode("");
				}
			} else {
				if (dest == 0) {
					dl = dirDest + basefile + decode("");
				} else {
					dl = dirDest + basefile.replaceAll(decode(""), decode("")) + decode("");
				}
			}
			File theDir = new File(dirDest);
			File theFile = new File(dl);
			boolean hadToCreateDir = false;
			// does the directory exist?
			if (theDir.isDirectory()) {
				// is the file already there?
				if (theFile.isFile()) {
					hadToCreateDir = true;
				}
			} else {
				// attempt to create the directory
				if (!theDir.mkdirs()) {
					logger.error(decode("") + dirDest + decode(""));
					return decode("");
				}
			}
			// request the file unless it is already there
			if (!hadToCreateDir) {
				serverIp = AppConfig.SERVER_URL;
				if(fileSourceTypeId == 4){
					serverIp = AppConfig.ALTERNATE_SERVER_URL;
				}
				String urlStr = serverIp + decode("") + fileSrc.replaceAll(decode(""), decode("")) + decode("") + dirDest.replaceAll(decode(""), decode("")) + decode("");
				// open a stream to the url
				logger.debug(decode(""));
				logger.debug(decode("") + urlStr);
				try {
					URL url = new URL(urlStr);
					logger.debug(decode(""));
					url.openStream().close();
					logger.debug(decode(""));

				} catch (IOException e) {
					logger.debug(decode("") + e.getMessage());
					e.printStackTrace();

				}
				if(!status){
					logger.debug(decode(""));
					int milliseconds = wait;
					milliseconds = wait * 1000;
					int count = 0;
					logger.debug(decode(""));
					// poll every 4 seconds until the file appears or the wait time runs out
					while (!theFile.isFile()) {
						try {
							logger.debug(decode(""));
							final int threadWait = 4000;
							count = count + threadWait;
							Thread.sleep(threadWait);
							logger.debug(decode(""));
						} catch (InterruptedException e) {
							logger.debug(decode("") + e.getMessage());
							e.printStackTrace();
						}
						logger.debug(decode(""));
						if (count >= milliseconds) {
							break;
						}
						logger.debug(decode(""));
					}
				}		
			}

			logger.debug(decode(""));
			logger.info(decode(""));
			if (isUrl(dl)) {
				dl = dl.replaceAll(decode(""), decode(""));
			}
			fileExt = fileExt.toLowerCase();
			if (CommonUtils.isValidTerm(fileExt)) {
				dl = escapeDollars(dl, decode(""), decode(""));
			} else {
				dl = escapeDollars(dl, decode(""), decode(""));
			}
		}

		return dl;
	}
	
	public String downloadFileDefaultWait(String file, String prefix, boolean force, int id, int folder, int server, int dest, String serverIp, String fileSep, String replace, final int wait) throws IOException{
		return downloadFileWithWait(file, prefix, force, id, folder, server, dest, serverIp, fileSep, replace, wait, false);
	}	
	

}
