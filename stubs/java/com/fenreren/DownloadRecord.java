// Stand-in for the 点乐 offer-wall SDK's DownloadRecord: the file of an unfinished download.
package com.fenreren;

class DownloadRecord {
	private final String fileName;

	DownloadRecord(String fileName) {
		this.fileName = fileName;
	}

	String getFileName() {
		return fileName;
	}
}
