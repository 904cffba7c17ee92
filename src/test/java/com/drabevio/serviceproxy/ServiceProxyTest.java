/*
 * Checks each ServiceProxy call against a FileServiceStub that is started fresh for every test on
 * a temporary folder holding a.csv and b.bin, so marks and sent files never carry over between
 * tests. The stub numbers the folder's files by name, so a.csv is export job 1 and b.bin is job 2.
 */
package com.drabevio.serviceproxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import stubs.FileServiceStub;

public class ServiceProxyTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private HttpServer server;
	private ServiceProxy proxy;
	/**
	 * Includes 0 and 255 so the download test catches any text decoding or sign handling of bytes.
	 */
	private byte[] second = {0, 1, 2, (byte) 255};

	@Before
	public void startServer() throws Exception {
		Files.write(folder.newFile("a.csv").toPath(), "1;2\n".getBytes());
		Files.write(folder.newFile("b.bin").toPath(), second);
		// Port 0 lets the system pick a free port, so the URL is built from the port the server
		// actually got.
		server = FileServiceStub.start(0, "acme", "alice", "secret", folder.getRoot());
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		proxy = new ServiceProxy("acme", "alice", "secret", url);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void listsServicesWithDescriptionAndParameters() throws Exception {
		ServicesList list = proxy.getServices();
		assertEquals(0, list.getError());
		Service getFile = null;
		for (Service service : list.getServices()) {
			if ("GetFile".equals(service.getName())) {
				getFile = service;
			}
		}
		// If no service is named GetFile, getFile stays null and this line fails with a
		// NullPointerException.
		assertTrue(getFile.getDescription().length() > 0);
		assertEquals("jobId", getFile.getParameters().get(0).getName());
		assertTrue(getFile.getParameters().get(0).getDescription().length() > 0);
	}

	@Test
	public void listsPendingFiles() throws Exception {
		List<ExportJob> jobs = proxy.getPendingFileList().getJobs();
		assertEquals(2, jobs.size());
		assertEquals(1, jobs.get(0).getId());
		assertEquals("csv", jobs.get(0).getFormat());
		assertEquals(2, jobs.get(1).getId());
		assertEquals("bin", jobs.get(1).getFormat());
	}

	@Test
	public void downloadsFileByteForByte() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		proxy.getFile(2, out);
		assertArrayEquals(second, out.toByteArray());
	}

	@Test
	public void markedFileIsNoLongerPending() throws Exception {
		proxy.markFile(1);
		List<ExportJob> jobs = proxy.getPendingFileList().getJobs();
		assertEquals(1, jobs.size());
		assertEquals(2, jobs.get(0).getId());
	}

	@Test
	public void sentFileGetsIdAndStatus() throws Exception {
		long id = proxy.sendFile("csv", new ByteArrayInputStream("x;y\n".getBytes()));
		ImportJob job = proxy.getImportFileStatus(id);
		assertEquals(id, job.getId());
		assertEquals(ImportJobStatus.PROCESSED, job.getStatus());
		// An empty body gets the next id and, in the stub, the ERROR status, while a non-empty one
		// is PROCESSED.
		long empty = proxy.sendFile("csv", new ByteArrayInputStream(new byte[0]));
		assertNotEquals(id, empty);
		assertEquals(ImportJobStatus.ERROR, proxy.getImportFileStatus(empty).getStatus());
	}

	@Test
	public void wrongPasswordLeavesErrorOnList() throws Exception {
		// Changing the password on the same proxy affects the next call, which comes back with an
		// error code and message instead of throwing.
		proxy.setPassword("wrong");
		PendingFileList list = proxy.getPendingFileList();
		assertNotEquals(0, list.getError());
		assertTrue(list.getMessage().length() > 0);
		assertTrue(list.getJobs().isEmpty());
	}

	@Test
	public void unknownJobGivesServerError() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			proxy.getFile(99, out);
			fail();
		} catch (ServiceException e) {
			// 3 is the stub's code for an unknown job id; the error comes back as XML, and the
			// test requires that none of it is written to out as file bytes.
			assertEquals(3, e.getError());
			assertTrue(e.getMessage().contains("99"));
			assertEquals(0, out.size());
		}
	}

	@Test(expected = ServiceException.class)
	public void noServerGivesServiceException() throws Exception {
		int port;
		// Binding and then closing a socket yields a port with nothing listening, so the
		// connection is refused and the proxy must throw.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		proxy.setURL("http://127.0.0.1:" + port + "/");
		proxy.getPendingFileList();
	}
}
