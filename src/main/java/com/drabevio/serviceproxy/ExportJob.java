/*
 * Carries the id and format of one file the server lists as pending; the id is what getFile and
 * markFile take, and Example uses the format as the saved file's extension.
 */
package com.drabevio.serviceproxy;

/**
 * A file pending to be downloaded from the server.
 */
public class ExportJob {
	private long id;
	private String format;

	/**
	 * Gets the id of the job, to be passed to getFile and markFile.
	 * @return The id of the job.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Sets the id of the job.
	 * @param id the id of the job.
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Gets the format of the file.
	 * @return The format of the file.
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * Sets the format of the file.
	 * @param format the format of the file.
	 */
	public void setFormat(String format) {
		this.format = format;
	}
}
