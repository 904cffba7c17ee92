package com.drabevio.serviceproxy;

import java.util.List;
import java.util.Vector;

import org.apache.commons.digester.Digester;

/**
 * A WebMethod that retrieves the list of files pending to be downloaded from the server.
 */
public class PendingFileList extends WebMethod{
	private List<ExportJob> jobs = new Vector<ExportJob>(10);

	public PendingFileList() {
        super();
        name = "GetPendingFiles";
        needsAuthentication = true;
    }
	
	@Override
	protected void parse(Digester d) {
        // Each job element becomes an ExportJob with its attributes as properties, then is passed
        // to add() on this object below it on the stack.
        d.addObjectCreate("webmethod-response/job",ExportJob.class.getName());
        d.addSetProperties("webmethod-response/job");
        d.addSetNext("webmethod-response/job","add",ExportJob.class.getName());
	}

    /**
     * Gets the list of files pending to be downloaded.
     * @return The list of files pending to be downloaded.
     */
    public List<ExportJob> getJobs() {
		return jobs;
	}
	
	public void add(ExportJob job) {
		jobs.add(job);
	}
}
