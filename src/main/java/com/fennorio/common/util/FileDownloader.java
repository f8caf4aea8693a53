/*
 * Works out where a requested file will land locally and, for file types that CommonUtils classes
 * as fetchable, asks a remote server to produce it there. It then waits for the file to appear on
 * disk. Each public download method classifies the extension into a state, builds a destination
 * directory and file path, and creates the directory if it is missing. If the file is absent, it
 * opens and closes a URL to trigger the server and polls the disk every four seconds until the
 * file exists or the wait runs out. The resulting path is rewritten through isUrl and
 * escapeDollars before it is returned. downloadFileDefaultWait delegates to downloadFileWithWait,
 * and the only field is the logger.
 */
package com.fennorio.common.util;

import static unnamed.StringDecoder.decode;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.log4j.Logger;

import com.fennorio.common.constants.AppConfig;

public class FileDownloader {
	/**
	 * Per-instance logger keyed on the runtime class, so subclasses log under their own name.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
	/**
	 * Returns the expected local path, not proof of a download: after a timeout the path is still
	 * returned. For states 0 and 2 no request is made, and dl keeps its initial value before the
	 * final rewrites.
	 */
	public String fetchFile(String server, String file, String dir, int wait) throws IOException {
		int downloadState = 0;
		String dl = decode("");
		// classify the file by its extension; only states 1 and 3 are fetched
		String fileExt = decode("");
		// The test is > 0, so a match at index 0 is ignored and a name starting with the separator
		// gets no extension.
		if (file.lastIndexOf(decode("")) > 0) {
			fileExt = file.substring(file.lastIndexOf(decode("")) + 1).toLowerCase();
		}
		logger.debug(decode("") + fileExt	+ decode(""));
		// State 1 means not excluded and allowed. State 2 means not excluded but not allowed.
		// State 3 means excluded, unless the extension equals one of the two decoded values, which
		// leaves it at 0.
		if (!CommonUtils.isExcludedTerm(fileExt)) {
			if (CommonUtils.isAllowed(fileExt)) {
				downloadState = 1;
			} else {
				downloadState = 2;
			}
		} else {
			if (!fileExt.equals(decode("")) && !fileExt.equals(decode(""))) {
				downloadState = 3;
			}

		}
		if (downloadState == 1 || downloadState == 3) {
			// try to parse filename as just the file name (removing everything
			// from paths)
			String justFilename = file;
			// For example, "docs/a.txt" becomes "a.txt". A single leading slash such as "/a.txt"
			// is kept, because index 0 fails the > 0 test.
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
			// A directory created just now cannot already hold the file, so fileExists stays false
			// and the request goes ahead.
			File theDir = new File(dirDest);
			File theFile = new File(dl);
			boolean fileExists = false;
			// does the directory exist?
			if (theDir.isDirectory()) {
				logger.debug(decode(""));
				// is the file already there?
				if (theFile.isFile()) {
					logger.debug(decode(""));
					fileExists = true;
				}
			} else {
				// attempt to create the directory
				if (!theDir.mkdirs()) {
					logger.error(decode("")
									+ dirDest + decode(""));
					// A failed mkdirs returns early with the decoded fallback and skips the path
					// rewrites at the end.
					return decode("");
				}
			}
			// request the file unless it is already there
			if (!fileExists) {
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
					// The stream is opened only to make the server act, and its body is never
					// read. An IOException is logged and the code still goes on to poll.
					url.openStream().close();
					logger.debug(decode(""));

				} catch (IOException e) {
					logger.debug(decode("")	+ e.getMessage());
					e.printStackTrace();

				}

				// wait for the file to be downloaded
				int milliseconds = wait * 1000;
				int count = 0;
				logger.debug(decode(""));
				// poll every 4 seconds until the file appears or the wait time runs out
				while (!theFile.isFile()) {
					try {
						logger.debug(decode(""));
						final int threadWait = 4000;
						count = count + threadWait;
						// count grows before the sleep, so an interrupted sleep still moves the
						// loop toward its limit.
						Thread.sleep(threadWait);
						logger.debug(decode(""));
					} catch (InterruptedException e) {
						logger.debug(decode("")+ e.getMessage());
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
		// Each rewrite runs on dl whether or not anything was fetched. Only the argument pair
		// given to escapeDollars depends on isValidTerm.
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
		// Each character of escapingString is replaced one at a time, so an empty escapingString
		// leaves text unchanged until the final replaceAll. For example, text "a#b" with
		// escapingString "#" gives "a$b".
		String result = text;
		StringBuffer escapeStringBfr = new StringBuffer();;
		escapeStringBfr.append(escapingString);
		for (int i = 0; i < escapeStringBfr.length(); i++) {
			result = result.replace(escapeStringBfr.charAt(i), '$');
		}
		// replaceAll reads its first argument as a regular expression, not a literal.
		result = result.replaceAll(decode(""), decode(""));
		return result;
	}

	public boolean isUrl(String text) {
		boolean result = false;
		// Strings shorter than four characters return false without reaching substring, which
		// would throw.
		if (text.length() > 3) {
			if (text.substring(0, 4).equals(decode(""))) {
				result = true;
			}
		}
		return result;
	}
	/**
	 * dl starts as a default path built from outputPath without its extension, server, folder and
	 * id, with id used twice. For states 0 and 2 this default is returned as is, without the
	 * rewrites that fetchFile always applies.
	 */
	public String downloadFileWithWait(String fileType, String filePath, boolean force, int id, int folder, int server, int dest, String serverIp, String fileSep, String outputPath, final int wait, boolean status) throws IOException {
		logger.info(decode(""));
		
		int downloadState = 0;
		String dl = CommonUtils.stripExtension(outputPath) + decode("") + server + decode("") + folder + decode("") + id + decode("") + id + decode("");
		// classify the file; only states 1 and 3 are fetched
		logger.debug(decode("") + fileType + decode(""));
		if (!CommonUtils.isExcludedTerm(fileType)) {
			if (CommonUtils.isAllowed(fileType)) {
				downloadState = 1;
			} else {
				downloadState = 2;
			}
		} else {
			downloadState = 0;
			// Unlike fetchFile, the two decoded types stay at state 0 only when force is true;
			// otherwise they become 3 and are fetched.
			if ((fileType.equals(decode("")) || fileType.equals(decode(""))) && force == true) {
				// do nothing
			} else {
				downloadState = 3;
			}

		}
		if (downloadState == 3 || downloadState == 1) {
			// try to parse filename as just the file name (removing everything from paths)
			String justFilename = filePath;
			if (filePath.lastIndexOf('/') > 0) {
				justFilename = filePath.substring(filePath.lastIndexOf('/') + 1);
			}
			// split off the file extension
			String basefile = justFilename;
			String fileExt = decode("");
			if (justFilename.lastIndexOf(decode("")) > 0) {
				// fileExt comes from the name in filePath, not from fileType. It is used only to
				// choose the escapeDollars arguments at the end.
				fileExt = justFilename.substring(justFilename.lastIndexOf(decode("")) + 1, justFilename.length());
			}
			if (justFilename.lastIndexOf(decode("")) > 0) {
				basefile = justFilename.substring(0, justFilename.lastIndexOf(decode("")));
			}

			// The remote source path is fileSep, a decoded separator, and then the caller's
			// filePath.
			String fileSrc = fileSep + decode("") + filePath;
			String dirDest = CommonUtils.stripExtension(outputPath) + decode("") + server + decode("") + folder + decode("") + id;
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
			boolean fileExists = false;
			// does the directory exist?
			if (theDir.isDirectory()) {
				// is the file already there?
				if (theFile.isFile()) {
					fileExists = true;
				}
			} else {
				// attempt to create the directory
				if (!theDir.mkdirs()) {
					logger.error(decode("") + dirDest + decode(""));
					return decode("");
				}
			}
			// request the file unless it is already there
			if (!fileExists) {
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
				// With status true the call returns straight after the trigger request and does
				// not wait for the file.
				if(!status){
					logger.debug(decode(""));
					int milliseconds = wait * 1000;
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
	
	/**
	 * Behaves like downloadFileWithWait with status fixed at false, so it always polls. The
	 * serverIp argument is replaced from AppConfig before any request is built.
	 */
	public String downloadFileFromSource(String fileType, String filePath, boolean force, int id, int folder, int server, int dest, String serverIp, String fileSep, String outputPath, final int wait, final int fileSourceTypeId) throws IOException {
		boolean status = false;
		logger.info(decode(""));
		int downloadState = 0;
		String dl = CommonUtils.stripExtension(outputPath) + decode("") + server + decode("") + folder + decode("") + id + decode("") + id + decode("");
		// classify the file; only states 1 and 3 are fetched
		logger.debug(decode("") + fileType + decode(""));
		if (!CommonUtils.isExcludedTerm(fileType)) {
			if (CommonUtils.isAllowed(fileType)) {
				downloadState = 1;
			} else {
				downloadState = 2;
			}
		} else {
			downloadState = 0;
			if ((fileType.equals(decode("")) || fileType.equals(decode(""))) && force == true) {
				// do nothing
			} else {
				downloadState = 3;
			}

		}
		if (downloadState == 3 || downloadState == 1) {
			// try to parse filename as just the file name (removing everything from paths)
			String justFilename = filePath;
			if (filePath.lastIndexOf('/') > 0) {
				justFilename = filePath.substring(filePath.lastIndexOf('/') + 1);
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

			String fileSrc = fileSep + decode("") + filePath;
			String dirDest = CommonUtils.stripExtension(outputPath) + decode("") + server + decode("") + folder + decode("") + id;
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
			boolean fileExists = false;
			// does the directory exist?
			if (theDir.isDirectory()) {
				// is the file already there?
				if (theFile.isFile()) {
					fileExists = true;
				}
			} else {
				// attempt to create the directory
				if (!theDir.mkdirs()) {
					logger.error(decode("") + dirDest + decode(""));
					return decode("");
				}
			}
			// request the file unless it is already there
			if (!fileExists) {
				serverIp = AppConfig.SERVER_URL;
				// Only fileSourceTypeId 4 selects the alternate server; every other value uses
				// SERVER_URL.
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
					int milliseconds = wait * 1000;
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
	
	/**
	 * Always passes status false, so callers of this method always wait up to wait seconds for the
	 * file to appear.
	 */
	public String downloadFileDefaultWait(String fileType, String filePath, boolean force, int id, int folder, int server, int dest, String serverIp, String fileSep, String outputPath, final int wait) throws IOException{
		return downloadFileWithWait(fileType, filePath, force, id, folder, server, dest, serverIp, fileSep, outputPath, wait, false);
	}	
	

}
