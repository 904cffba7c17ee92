package com.drabevio.serviceproxy;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

/**
 * Implements a client for the export/importr file services.
 * A client of this class can get the list of pending files available for download, 
 * download an specific file, send files to the server and get the status of a sent file.
 * Also can get a list of the available services for the user and ger the description of a service.
 */
public class ServiceProxy {
	/**
	 * Formats timestamps as 14 digits, year down to second, with no separators.
	 */
	public static final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMddHHmmss");

	private String companyAlias;
	private String userName;
	private String password;
	private URL url;
		
	/**
	 * Creates a new instance of the class.
	 */
	public ServiceProxy() {
		super();
	}
	
	/**
	 * Creates a new instance of the class.
	 * @param companyAlias the company alias (tenant id) for authenticating to the server
	 * @param userName the user name for authenticating to the server
	 * @param password the password for authenticating to the server
	 * @param serverURL the URL where the service is located
	 */
	public ServiceProxy(String companyAlias, String userName, String password, URL serverURL) {
		super();
		this.companyAlias = companyAlias;
		this.userName = userName;
		this.password = password;
		this.url = serverURL;		
	}
	
	/**
	 * Creates a new instance of the class.
	 * @param companyAlias the company alias (tenant id) for authenticating to the server
	 * @param userName the user name for authenticating to the server
	 * @param password the password for authenticating to the server
	 * @param serverURL the URL where the service is located
	 * @exception MalformedURLException If the URL string cannot be parsed
	 */
	public ServiceProxy(String companyAlias, String userName, String password, String serverURL) throws MalformedURLException  {
		super();
		this.companyAlias = companyAlias;
		this.userName = userName;
		this.password = password;
		url = new URL(serverURL);
	}

	/**
	 * Gets the company alias (tenant id) needed for authenticating to the server.
	 * @return The company alias (tenant id) needed for authenticating to the server.
	 */
	public String getCompanyAlias() {
		return companyAlias;
	}

	/**
	 * Sets the company alias (tenant id) needed for authenticating to the server.
	 * @param companyAlias the company alias (tenant id) needed for authenticating to the server.
	 */
	public void setCompanyAlias(String companyAlias) {
		this.companyAlias = companyAlias;
	}

	/**
	 * Gets the user name needed for authenticating to the server.
	 * @return The user name needed for authenticating to the server.
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * Sets the user name needed for authenticating to the server.
	 * @param userName the user name needed for authenticating to the server.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Gets the password needed for authenticating to the server.
	 * @return The password needed for authenticating to the server.
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets the password needed for authenticating to the server.
	 * @param password the password needed for authenticating to the server.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets the URL of the server where the services are located.
	 * @return The URL of the server where the services are located.
	 */
	public URL getUrl() {
		return url;
	}

	/**
	 * Sets the URL of the server where the services are located.
	 * @param url the URL of the server where the services are located.
	 */
	public void setUrl(URL url) {
		this.url = url;
	}

	/**
	 * Sets the URL of the server where the services are located.
	 * @param url the URL of the server where the services are located.
	 * @exception MalformedURLException If the URL string cannot be parsed
	 */
	public void setURL(String url) throws MalformedURLException {
		this.url = new URL(url);
	}

	/**
	 * Gets the list of services available for the user.
	 * @return The list of services available for the user.
	 * @throws ServiceException if the WebService cannot be invoked
	 */
	public ServicesList getServices() throws ServiceException {
		// ServicesList has no service name and no authentication flag, so neither a Service-Name
		// header nor credentials are sent.
		ServicesList list = new ServicesList(); 
		invoke("GetServices", list, null, null, null);
		return list;
	}

	/**
	 * Gets the list of files pending to be downloaded.
	 * @return The list of files pending to be downloaded.
	 * @throws ServiceException if the WebService cannot be invoked
	 */
	public PendingFileList getPendingFileList() throws ServiceException {
		PendingFileList list = new PendingFileList(); 
		// Sent with Service-Name GetPendingFiles and credentials; an error code in the response is
		// not checked here and stays readable on the returned list.
		invoke("RunService", list, null, null, null);
		return list;
	}

	/**
	 * Downloads an specific file
	 * @param jobId the id of the job corresponding to the file to be downloaded
	 * @param out the OutputStream where the downloaded file will be written to
	 * @throws ServiceException if the WebService does not return a success response
	 */
	public void getFile(long jobId, OutputStream out) throws ServiceException {
		WebMethod webMethod = new WebMethod("GetFile", true);
		List<WebMethodParameter> params = new Vector<WebMethodParameter>(1);
        params.add(new WebMethodParameter("jobId", Long.valueOf(jobId)));
		// A response whose content type contains "text" is parsed as XML into webMethod instead of
		// copied to out; only then can the error check below fire.
		invoke("RunService", webMethod, params, null, out);
		if (webMethod.getError() != 0) {
			throw new ServiceException(webMethod.getMessage(), webMethod.getError());
		}
	}

	/**
	 * Marks a downloaded file.
	 * @param jobId the id of the job corresponding to the file to be marked
	 * @throws ServiceException if the WebService does not return a success response
	 */
	public void markFile(long jobId) throws ServiceException {
		WebMethod webMethod = new WebMethod("MarkFile", true);
		List<WebMethodParameter> params = new Vector<WebMethodParameter>(1);
        params.add(new WebMethodParameter("jobId", Long.valueOf(jobId)));
		invoke("RunService", webMethod, params, null, null);
		if (webMethod.getError() != 0) {
			throw new ServiceException(webMethod.getMessage(), webMethod.getError());
		}
	}

	/**
	 * Sends a file to the server.
	 * @param format the format of the file to be sent
	 * @param in the InputStream containing the file to be written to the server
	 * @return the id of the ImportJob
	 * @throws ServiceException if the WebService does not return a success response
	 */
	public long sendFile(String format, InputStream in) throws ServiceException {
		WebMethod webMethod = new WebMethod("SendFile", true);
		webMethod.setDigestable(new ImportJob());
		List<WebMethodParameter> params = new Vector<WebMethodParameter>(1);
        params.add(new WebMethodParameter("format", format));
		// The stream becomes the POST body; the returned id is read from the response by the rules
		// ImportJob adds.
		invoke("RunService", webMethod, params, in, null);
		if (webMethod.getError() != 0) {
			throw new ServiceException(webMethod.getMessage(), webMethod.getError());
		}
		return ((ImportJob)webMethod.getDigestable()).getId();
	}
	
	/**
	 * Gets the current status of an import file.
	 * @param jobId the id of the ImportJob corresponding to the file to be checked
	 * @return the current status of the import file
	 * @throws ServiceException if the WebService does not return a success response
	 */
	public ImportJob getImportFileStatus(long jobId) throws ServiceException {
		WebMethod webMethod = new WebMethod("GetImportFileStatus", true);
		webMethod.setDigestable(new ImportJob());
		List<WebMethodParameter> params = new Vector<WebMethodParameter>(1);
        params.add(new WebMethodParameter("jobId", Long.valueOf(jobId)));
		invoke("RunService", webMethod, params, null, null);
		if (webMethod.getError() != 0) {
			throw new ServiceException(webMethod.getMessage(), webMethod.getError());
		}
		// Returns the same ImportJob instance the parser filled, carrying whatever fields the
		// response set.
		return (ImportJob)webMethod.getDigestable();
	}


	/**
	 * Invokes a remote WebService.
	 * Parses the response and add the web method response parameters to the <code>WebMethod</code> passed as a parameter.
	 * If an output stream is given and the response content type does not contain the string "text", writes the response to the output stream instead.
	 * @param action the action that the web service must perform. Either 'RunService' or 'GetServices'
	 * @param webMethod the <code>WebMethod</code> that must be populated with the response from the server
	 * @param params a List of the parameters that must be passed to the service
	 * @param in the input stream from which to write the request body (files)
	 * @param out the output stream where to write the services's response
	 * @param url the URL where the web service is located
	 * @param companyAlias the company alias (tenant id) for authenticating to the server
	 * @param userName the user name for authenticating to the server
	 * @param password the password for authenticating to the server
	 * @return a String containing the content type of the service's response
	 * @throws ServiceException if the WebService cannot be invoked or its response cannot be read
	 */
	public String invoke(String action, WebMethod webMethod, List<WebMethodParameter> params, InputStream in, OutputStream out, URL url, String companyAlias, String userName, String password) throws ServiceException {
		// Any failure, including a null URL, a null parameter value, or an HTTP error status
		// surfacing from getInputStream, is rethrown as ServiceException.
		InputStream is = null; OutputStream os = null;
		try {
			HttpURLConnection con = (HttpURLConnection)url.openConnection();
			con.setDoInput(true);
			// Output is enabled only when a body is sent; without one the POST has no body.
			con.setDoOutput(in != null);
			con.setRequestMethod("POST");
			con.setRequestProperty("Service-Action", action);

			if (webMethod.getServiceName() != null) {
				con.setRequestProperty("Service-Name", webMethod.getServiceName());
			}

			if (webMethod.needsAuthentication()) {
				con.setRequestProperty("Service-Company", companyAlias);
				con.setRequestProperty("Service-User", userName);
				con.setRequestProperty("Service-Password", password);
			}

			// Each parameter travels as a header, e.g. jobId 42 becomes "ServiceParam-jobId: 42";
			// headers must be set before connect().
			if (params != null) {
				for (WebMethodParameter param : params) {
					con.setRequestProperty("ServiceParam-"+param.getName(), param.getValue().toString());
				}
			}
			con.connect();

			// Copies the body one byte at a time until read() returns -1; an empty stream gives an
			// empty body.
			if (in != null) {
				os = con.getOutputStream();
				int c = in.read();
				while (c != -1) {
					os.write(c);
					c = in.read();
				}
				os.flush(); os.close();
			}
			
			String contentType = con.getContentType();
			is = con.getInputStream();
			// A null out means every response is parsed. Otherwise "text/xml" is parsed while,
			// e.g., "application/octet-stream" is copied raw and webMethod keeps error 0.
			if ((out != null) && (contentType.indexOf("text") == -1)) {
				int c = is.read();
				while (c != -1) {
					out.write(c);
					c = is.read();
				}
			} else {
				webMethod.parse(is);
			}
			is.close();
			return contentType;

		} catch (Exception e) {
			throw new ServiceException(e);
		} finally {
			// Close failures are ignored so they cannot replace the result or the original
			// exception.
			if (os != null) {try {os.close();} catch (Exception e) {}}
			if (is != null) {try {is.close();} catch (Exception e) {}}
		}
	}

	/**
	 * Uses the URL and credentials currently held by this instance.
	 */
	private String invoke(String action, WebMethod webMethod, List<WebMethodParameter> params, InputStream in, OutputStream out) throws ServiceException {
		return invoke(action, webMethod, params, in, out, url, companyAlias, userName, password);
	}	
}
