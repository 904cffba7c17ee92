/*
 * Carries one remote call: its name, whether credentials are sent, and the error code and message
 * read back from the XML reply. parse(InputStream) makes this object the Digester root, maps
 * webmethod-response attributes onto its setters and that element's text onto the message, then
 * runs the parse(Digester) hook, which subclasses override and which by default hands the rules to
 * an attached Digestable.
 */
package com.drabevio.serviceproxy;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.digester.Digester;
import org.xml.sax.SAXException;

public class WebMethod {
	/**
	 * Stays 0 unless the reply sets it; ServiceProxy treats any nonzero value as a failed call.
	 */
	protected int error;
	protected String message;
    protected String name;
    protected boolean needsAuthentication;
    protected Digestable digestable;

    public WebMethod(String name, boolean needsAuthentication) {
        this.name = name;
        this.needsAuthentication = needsAuthentication;
    }

    public WebMethod() {
        super();
    }

    public Digestable getDigestable() {
        return digestable;
    }

    public void setDigestable(Digestable digestable) {
        this.digestable = digestable;
    }

    public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

    public void parse(InputStream is) throws IOException, SAXException {
        Digester d = new Digester();
        // the response comes from the network; do not resolve external entities
        try {
            d.setFeature("http://xml.org/sax/features/external-general-entities", false);
            d.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            throw new SAXException(e);
        }
        d.push(this);
        d.addSetProperties("webmethod-response");
        d.addCallMethod("webmethod-response", "setMessage", 0);
        // Rules are added before d.parse because Digester applies them while it streams through
        // the input.
        parse(d);
        d.parse(is);
    }

    public String getServiceName() {
        return name;
    }

    public boolean needsAuthentication() {
        return needsAuthentication;
    }

    protected void parse(Digester d) {
        if (digestable != null) {
            digestable.configureDigester("webmethod-response",d);
        }
    }
}
