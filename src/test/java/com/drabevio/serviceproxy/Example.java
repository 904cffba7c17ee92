/*
 * Drives every ServiceProxy call once, in the order a client needs them.
 */
package com.drabevio.serviceproxy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The README's example: lists the services and the pending files, downloads and marks each file,
 * then sends a file and prints its import job.
 * Arguments: URL COMPANY USER PASSWORD FILE FORMAT
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// The constructor takes company, user, password and then URL, while the command line puts
		// the URL first, hence the reordering.
		ServiceProxy proxy = new ServiceProxy(args[1], args[2], args[3], args[0]);
		for (Service service : proxy.getServices().getServices()) {
			System.out.println("service " + service.getName() + ": " + service.getDescription());
			for (ServiceParameter parameter : service.getParameters()) {
				System.out.println("  parameter " + parameter.getName() + ": " + parameter.getDescription());
			}
		}
		PendingFileList list = proxy.getPendingFileList();
		// getPendingFileList reports a server error inside the list instead of throwing, so it is
		// rethrown here rather than looping over an empty job list.
		if (list.getError() != 0) {
			throw new ServiceException(list.getMessage(), list.getError());
		}
		for (ExportJob job : list.getJobs()) {
			String file = "job-" + job.getId() + "." + job.getFormat();
			// The output is closed before markFile, so a file is marked only once it is fully
			// written; if getFile throws, the job stays pending.
			try (OutputStream out = new FileOutputStream(file)) {
				proxy.getFile(job.getId(), out);
			}
			proxy.markFile(job.getId());
			System.out.println("downloaded and marked " + file);
		}
		try (InputStream in = new FileInputStream(args[4])) {
			ImportJob job = proxy.getImportFileStatus(proxy.sendFile(args[5], in));
			System.out.println("sent " + args[4] + ": import job " + job.getId() + ", status " + job.getStatus());
		}
	}
}
