/*
 * Stand-in for the export/import file server that ServiceProxy calls, which can't be had here.
 * Start it with: java stubs/FileServiceStub.java PORT COMPANY USER PASSWORD FOLDER
 * It listens on 127.0.0.1:PORT until killed and answers in the README's wire format: each regular
 * file in FOLDER, sorted by name, is an export job with id 1, 2, ...; sent files are kept in memory.
 */
package stubs;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FileServiceStub {
	/** The catalogue that GetServices answers: name, description, parameter, its description. */
	private static final String[][] SERVICES = {
		{"GetPendingFiles", "Lists the files pending download"},
		{"GetFile", "Downloads a file", "jobId", "the id of the export job"},
		{"MarkFile", "Marks a file downloaded", "jobId", "the id of the export job"},
		{"SendFile", "Sends the request body as a file", "format", "the format of the file"},
		{"GetImportFileStatus", "Reads the status of a sent file", "jobId", "the id of the import job"},
	};

	private final String company, user, password;
	private final File folder;
	private final Set<Long> marked = new HashSet<>();
	private final List<byte[]> imports = new ArrayList<>();

	private FileServiceStub(String company, String user, String password, File folder) {
		this.company = company;
		this.user = user;
		this.password = password;
		this.folder = folder;
	}

	/** Starts the stand-in on 127.0.0.1:port (0 picks a free port). */
	public static HttpServer start(int port, String company, String user, String password, File folder) throws IOException {
		FileServiceStub stub = new FileServiceStub(company, user, password, folder);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", stub::handle);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], args[2], args[3], new File(args[4]));
		System.out.println("File service stand-in listening on http://127.0.0.1:" + args[0] + "/");
	}

	private static class Failure extends Exception {
		final int error;

		Failure(int error, String message) {
			super(message);
			this.error = error;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Headers h = ex.getRequestHeaders();
		byte[] body = ex.getRequestBody().readAllBytes();
		String xml;
		try {
			String inner = "GetServices".equals(h.getFirst("Service-Action")) ? services() : run(h, body, ex);
			if (inner == null) {
				return;
			}
			xml = "<webmethod-response error=\"0\">" + inner + "</webmethod-response>";
		} catch (Failure f) {
			xml = "<webmethod-response error=\"" + f.error + "\">" + f.getMessage() + "</webmethod-response>";
		}
		reply(ex, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String services() {
		StringBuilder xml = new StringBuilder();
		for (String[] s : SERVICES) {
			xml.append("<service name=\"").append(s[0]).append("\"><description>").append(s[1]).append("</description>");
			if (s.length > 2) {
				xml.append("<parameter name=\"").append(s[2]).append("\">").append(s[3]).append("</parameter>");
			}
			xml.append("</service>");
		}
		return xml.toString();
	}

	/** Runs one RunService call; GetFile answers the file itself and returns null. */
	private String run(Headers h, byte[] body, HttpExchange ex) throws Failure, IOException {
		if (!company.equals(h.getFirst("Service-Company")) || !user.equals(h.getFirst("Service-User"))
				|| !password.equals(h.getFirst("Service-Password"))) {
			throw new Failure(1, "Wrong company, user or password");
		}
		File[] files = folder.listFiles(File::isFile);
		Arrays.sort(files);
		String service = String.valueOf(h.getFirst("Service-Name"));
		switch (service) {
		case "GetPendingFiles":
			StringBuilder xml = new StringBuilder();
			for (int i = 0; i < files.length; i++) {
				if (!marked.contains(i + 1L)) {
					String name = files[i].getName();
					xml.append("<job id=\"").append(i + 1).append("\" format=\"")
						.append(name.substring(name.lastIndexOf('.') + 1)).append("\"/>");
				}
			}
			return xml.toString();
		case "GetFile":
			reply(ex, "application/octet-stream", Files.readAllBytes(files[index(h, files.length)].toPath()));
			return null;
		case "MarkFile":
			marked.add(index(h, files.length) + 1L);
			return "";
		case "SendFile":
			imports.add(body);
			return job(imports.size());
		case "GetImportFileStatus":
			return job(index(h, imports.size()) + 1);
		default:
			throw new Failure(2, "Unknown service " + service);
		}
	}

	private String job(int id) {
		return "<job id=\"" + id + "\" status=\"" + (imports.get(id - 1).length > 0 ? "PROCESSED" : "ERROR") + "\"/>";
	}

	/** The list index of the jobId parameter, a job id from 1 to size. */
	private static int index(Headers h, int size) throws Failure {
		String jobId = h.getFirst("ServiceParam-jobId");
		try {
			long id = Long.parseLong(jobId);
			if (id >= 1 && id <= size) {
				return (int) id - 1;
			}
		} catch (NumberFormatException e) {
			// answered below as an unknown job
		}
		throw new Failure(3, "Unknown job id " + jobId);
	}

	private static void reply(HttpExchange ex, String contentType, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
