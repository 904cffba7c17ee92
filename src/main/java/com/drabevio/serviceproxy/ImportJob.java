/*
 * Holds the id and status of a sent file; with no setters, it is filled only while a Digester
 * parses a response, so configureDigester must be called before parsing starts.
 */
package com.drabevio.serviceproxy;

import org.apache.commons.digester.Digester;
import org.apache.commons.digester.Rule;
import org.xml.sax.Attributes;

/**
 * A file sent to the server, with its id and its current status.
 */
public class ImportJob implements Digestable {
	private long id;
	private ImportJobStatus status;

	/**
	 * Gets the id of the job.
	 * @return The id of the job.
	 */
	public long getId() {
		return id;
	}

	/**
	 * Gets the current status of the job.
	 * @return The current status of the job.
	 */
	public ImportJobStatus getStatus() {
		return status;
	}

	/**
	 * Fills this instance from the id and status attributes of the job element beneath xmlBase.
	 * @param xmlBase the element path the job element lies beneath
	 * @param d the Digester to add the rules to
	 */
	public void configureDigester(String xmlBase, Digester d) {
		d.addRule(xmlBase + "/job", new Rule() {
			@Override
			public void begin(String namespace, String name, Attributes attributes) {
				// A missing or non-numeric id attribute makes parseLong throw, and a status that
				// names no ImportJobStatus constant makes valueOf throw; several job elements
				// leave the last one's values.
				id = Long.parseLong(attributes.getValue("id"));
				status = ImportJobStatus.valueOf(attributes.getValue("status"));
			}
		});
	}
}
